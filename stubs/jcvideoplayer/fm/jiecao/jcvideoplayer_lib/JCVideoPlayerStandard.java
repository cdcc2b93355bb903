// Stand-in for JCVideoPlayer's JCVideoPlayerStandard (the patched fork the dubbing screens use;
// not served in that form): the player as the layouts name it; all of it is in JCVideoPlayer.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
