/*
 * Wraps an HTML editing page in a WebView and drives it from Java with small scripts. The
 * constructor enables JavaScript, registers a Bridge under the name RE and loads the fixed PAGE.
 * Every setter or command builds a script string and hands it to exec, which queues it in mPending
 * until onPageFinished sets mReady and runs the queue in order. The page's input, keyup and click
 * handlers call back into Bridge, which moves the HTML and the comma-joined state list onto the UI
 * thread for the listeners. State queries go the other way, through evaluateJavascript with a
 * callback.
 */
package com.dorraria.ykcs.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A rich-text (HTML) editor: a WebView holding one contenteditable body. Formatting runs the
 * browser's editing commands; every edit reports the new HTML to the OnTextChangeListener and the
 * formatting at the caret to the OnDecorationStateListener (the active types, comma-joined).
 * Calls made before the page has loaded are kept and run once it has.
 */
public class RichEditor extends WebView {

    public enum Type {
        BOLD, ITALIC, STRIKETHROUGH, BLOCKQUOTE, JUSTIFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /**
     * The page's exec runs an editing command and then reports the change. states lists the active
     * command names in upper case so they match Type names, e.g. strikeThrough becomes
     * STRIKETHROUGH. BLOCKQUOTE is found by walking from the caret's node up to the editor.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>body{margin:0;}#editor{min-height:100%;outline:0;word-wrap:break-word;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999999;}img{max-width:100%;}"
            + "blockquote{margin:0;padding-left:10px;border-left:3px solid #DDDDDD;color:#666666;}</style></head>"
            + "<body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var ed=document.getElementById('editor');"
            + "function exec(c,v){document.execCommand(c,false,v||null);changed();}"
            + "function inQuote(){var n=window.getSelection().focusNode;while(n&&n!==ed){if(n.nodeName==='BLOCKQUOTE')return true;n=n.parentNode;}return false;}"
            + "function states(){var s=[];['bold','italic','strikeThrough','justifyLeft','justifyCenter','justifyRight'].forEach(function(c){"
            + "if(document.queryCommandState(c))s.push(c.toUpperCase());});if(inQuote())s.push('BLOCKQUOTE');return s.join(',');}"
            + "function changed(){RE.onText(ed.innerHTML);RE.onState(states());}"
            + "ed.addEventListener('input',changed);ed.addEventListener('keyup',function(){RE.onState(states());});"
            + "ed.addEventListener('click',function(){RE.onState(states());});"
            + "</script></body></html>";

    private OnTextChangeListener mTextChangeListener;
    private OnDecorationStateListener mDecorationStateListener;
    /**
     * False until onPageFinished; while false, exec queues scripts and the query methods do
     * nothing.
     */
    private boolean mReady;
    private final List<String> mPending = new ArrayList<>();

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Registered before the page loads, so its script can call RE.onText and RE.onState from
        // the start.
        addJavascriptInterface(new Bridge(), "RE");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Queued scripts run in the order they were called, then the queue is emptied so
                // none runs twice.
                mReady = true;
                for (String script : mPending) evaluateJavascript(script, null);
                mPending.clear();
            }
        });
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        mDecorationStateListener = listener;
    }

    public void setHtml(String html) {
        // Setting innerHTML fires no input event, so changed() is called by hand to report the new
        // HTML and state.
        exec("ed.innerHTML=" + quote(html) + ";changed();");
    }

    public void setPlaceholder(String placeholder) {
        exec("ed.setAttribute('placeholder'," + quote(placeholder) + ");");
    }

    public void setEditorFontSize(int px) {
        exec("document.body.style.fontSize='" + px + "px';");
    }

    public void setEditorFontColor(int color) {
        // The mask drops the alpha byte: 0xFF336699 becomes #336699.
        exec("document.body.style.color='" + String.format(Locale.US, "#%06X", 0xFFFFFF & color) + "';");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // mPending is still null then, because field initialisers run only after the super
        // constructor returns.
        if (mPending == null) return; // called by the View constructor, before the page exists
        // CSS padding order is top, right, bottom, left, so the arguments are reordered.
        exec("document.body.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
    }

    public void focusEditor() {
        requestFocus();
        exec("ed.focus();");
    }

    public void undo() {
        exec("exec('undo');");
    }

    public void redo() {
        exec("exec('redo');");
    }

    public void setBold() {
        exec("exec('bold');");
    }

    public void setItalic() {
        exec("exec('italic');");
    }

    public void setStrikeThrough() {
        exec("exec('strikeThrough');");
    }

    public void setBlockquote() {
        exec("exec('formatBlock','<blockquote>');");
    }

    /** Leaves the quote the caret is in: the current block becomes a plain paragraph again. */
    public void jumpBlockquote() {
        exec("exec('formatBlock','<p>');");
    }

    public void insertLine() {
        exec("exec('insertHorizontalRule');");
    }

    public void insertImage(String url, String alt) {
        // url and alt reach the page as quoted script strings and are joined into the img tag
        // there; the br after it gives the caret a line below the image.
        exec("exec('insertHTML','<img src=\"'+" + quote(url) + "+'\" alt=\"'+" + quote(alt) + "+'\"><br>');");
    }

    public void queryBoldState(ValueCallback<String> callback) {
        query("bold", callback);
    }

    public void queryItalicState(ValueCallback<String> callback) {
        query("italic", callback);
    }

    public void queryStrikeThroughState(ValueCallback<String> callback) {
        query("strikeThrough", callback);
    }

    public void queryBlockquoteState(ValueCallback<String> callback) {
        // Before the page is ready no script runs and the callback is never called.
        if (mReady) evaluateJavascript("String(inQuote())", strip(callback));
    }

    private void query(String command, ValueCallback<String> callback) {
        // String(...) turns the boolean into "true" or "false", which strip unquotes.
        if (mReady) evaluateJavascript("String(document.queryCommandState('" + command + "'))", strip(callback));
    }

    /** evaluateJavascript hands back a JSON value: a string comes quoted, so the quotes go. */
    private static ValueCallback<String> strip(final ValueCallback<String> callback) {
        return new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // For example, the raw value "true", quotes included, reaches the callback as
                // true; values without a leading quote pass through as they are.
                if (value != null && value.length() >= 2 && value.startsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                callback.onReceiveValue(value);
            }
        };
    }

    private void exec(String script) {
        if (mReady) {
            evaluateJavascript(script, null);
        } else {
            mPending.add(script);
        }
    }

    private static String quote(String text) {
        // JSONObject.quote yields a double-quoted, escaped literal that the script can use
        // directly; null becomes an empty string.
        return JSONObject.quote(text == null ? "" : text);
    }

    private class Bridge {
        @JavascriptInterface
        public void onText(final String html) {
            // JavascriptInterface methods run on a WebView background thread, so the listener call
            // is posted to the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mTextChangeListener != null) mTextChangeListener.onTextChange(html);
                }
            });
        }

        @JavascriptInterface
        public void onState(final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mDecorationStateListener == null) return;
                    List<Type> types = new ArrayList<>();
                    // Only names matching a Type are kept: "BOLD,BLOCKQUOTE" gives [BOLD,
                    // BLOCKQUOTE], and an empty string gives an empty list. The raw text is passed
                    // on too.
                    for (String name : text.split(",")) {
                        for (Type type : Type.values()) {
                            if (type.name().equals(name)) types.add(type);
                        }
                    }
                    mDecorationStateListener.onStateChangeListener(text, types);
                }
            });
        }
    }
}
