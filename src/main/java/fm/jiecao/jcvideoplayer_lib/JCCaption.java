/*
 * Plain data for one caption: source text, translated text, and begin and end times.
 */
package fm.jiecao.jcvideoplayer_lib;

public class JCCaption {
    public String sourceCaption;
    public String transCaption;

    public long beginTime;
    public long endTime;
}
