/*
 * Function base class holding a fixed arity; its toString renders the value through Kotlin's
 * lambda reflection support.
 */
package app.support.core

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class Lambda<out R>(public override val arity: Int) : FunctionBase<R>, Serializable {
    public override fun toString(): String = Reflection.renderLambdaToString(this)
}
