/*
 * Carries a payload plus either a numeric id or a string tag, set by whichever constructor is
 * used.
 */
package com.brarilin.framework.core;

/**
 * <pre>
 *     Description: rx时间对象 很简单的一个对象，用来表示要发布的数据
 * </pre>
 */

public class RxEvent<T> {

    public T data;
    public int id;
    public String tag;

    public RxEvent(T data,int id){
        this.data=data;
        this.id=id;
    }

    public RxEvent(T data,String tag){
        this.data=data;
        this.tag=tag;
    }

}
