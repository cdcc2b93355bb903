// Stand-in for DanmakuFlameMaster 0.9.x (com.github.ctiao:DanmakuFlameMaster, not served): the
// transparent overlay view that comments fly across. The app only subclasses it (DanmuView) and
// adds no comments through its API, so it stays an empty, see-through view.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DanmakuView extends View {
    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
