/*
 * Runs the screen for writing a rich-text article, with a title field, an HTML editor and a
 * formatting toolbar that scrolls sideways. Each title keystroke and each editor change is copied
 * into presenter.articlePublishBean and then passed to saveArticleAtLocalEveryTime. The publish
 * button, closing the screen and the presenter callbacks near the end (getArticleId, publishSuc,
 * saveToServiceSuc, publishFailed, showBlockedDialog) complete the flow. onCreate relies on
 * createPresenter having already set presenter and articleId. The toolbar's scroll limit and the
 * cover-picture hint both wait until after the first layout, when view sizes and positions are
 * known.
 */
package com.dorraria.ykcs.business.association.publish;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootSelectPictureActivity;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.widget.KeyboardUtil;
import com.dorraria.ykcs.business.association.widget.MaxLimitTextWatcher;
import com.dorraria.ykcs.business.association.widget.ObservableScrollView;
import com.dorraria.ykcs.business.mine.article.MyArticleActivity;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.widget.RichEditor;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picked images arrive through the selectPictureFilePath overrides inherited from
 * RootSelectPictureActivity, and cancelling the picker arrives through cancleSelectPicture.
 */
public class EditPublishArticleActivity extends RootSelectPictureActivity {
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    /**
     * Besides text changes, this title field offers undo() and redo(), which the toolbar's undo
     * and redo buttons call when it has focus.
     */
    @BindView(R.id.et_article_title)
    EditableText etArticleTitle;
    @BindView(R.id.ib_left_right)
    ImageView ibLeftRight;
    /**
     * The toolbar's first child is a LinearLayout of action buttons; its child count feeds
     * maxScrollX.
     */
    @BindView(R.id.hsv_action_container)
    ObservableScrollView hsvActionContainer;
    @BindView(R.id.rich_editor)
    RichEditor richEditor;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.action_undo)
    ImageView actionUndo;
    @BindView(R.id.action_redo)
    ImageView actionRedo;
    @BindView(R.id.action_bold)
    ImageView actionBold;
    @BindView(R.id.action_italic)
    ImageView actionItalic;
    @BindView(R.id.action_strikethrough)
    ImageView actionStrikethrough;
    @BindView(R.id.action_blockquote)
    ImageView actionBlockquote;
    @BindView(R.id.action_insert_image)
    ImageView actionInsertImage;
    @BindView(R.id.action_insert_hr)
    ImageView action_insert_hr;
    private CommonPeDialog mBlockedTipsCommonDialog;
    /**
     * Sets which way the next tap on the arrow button scrolls; it flips only when the toolbar
     * reaches either end.
     */
    private boolean scrollRight = true;
    /**
     * Computed after layout as button count times one button's width minus the visible width. For
     * example, 8 buttons 62px wide in a 300px container give 8*62-300 = 196.
     */
    private int maxScrollX;
    /**
     * One button's width in pixels (dp_62), so each arrow tap moves the toolbar by one button.
     */
    private int scroll_px_step;
    EditPublishArticlePresenter presenter;
    /**
     * Number of image src attributes in the current HTML, refreshed on every accepted text change
     * and checked against the 20-image limit.
     */
    private int imgCount;
    private KeyboardUtil keyboardUtil;
    private PopupWindow popupWindow;
    /**
     * Once the hint is dismissed, by tapping it or by pressing insert-image, this stays false and
     * the hint is not shown again.
     */
    private boolean isShowPopu = true;
    /**
     * An empty or missing id means a new article; otherwise onCreate restores the stored one.
     */
    private String articleId;

    @Override
    protected void createPresenter() {
        presenter = new EditPublishArticlePresenter();
        mPresenter = presenter;
        // getDimension returns pixels for the current density, so the step matches the button size
        // on screen.
        scroll_px_step = (int) getResources().getDimension(R.dimen.dp_62);
        Bundle bundle = getBundle();
        // With no bundle, articleId stays null, and onCreate treats that as a new article.
        if (null != bundle) {
            articleId = bundle.getString("articleId");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_publish_article);
        //软键盘弹出监听器
        keyboardUtil = new KeyboardUtil(this, findViewById(R.id.activity_base_container));
        hideTitleBar();
        setStatusBarRect();
        // Binding has to happen before initView and initListener, because both use the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initListener();
        // A new article asks the presenter for an id. The hint is posted so that it runs after
        // layout, when actionInsertImage has a window position.
        if (TextUtils.isEmpty(articleId)) {
            presenter.getArticleId();
            actionInsertImage.post(new Runnable() {
                @Override
                public void run() {
                    showConverPicturePopup();
                }
            });
        } else {
            // An existing article is loaded instead, and the cover hint is not shown for it.
            presenter.restoreArticle(articleId);
        }
    }

    private void initListener() {
        ibLeftRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollRight) {
                    hsvActionContainer.scrollBy(scroll_px_step, 0);
                } else {
                    hsvActionContainer.scrollBy(-scroll_px_step, 0);
                }
                // scrollBy stops at the edges, so the real offset is read back. The direction
                // flips only at 0 or at maxScrollX, so taps in between keep scrolling the same
                // way.
                int scrollX = hsvActionContainer.getScrollX();
                if (scrollX == 0) {
                    scrollRight = true;
                    ibLeftRight.setImageResource(R.drawable.publish_right);
                } else if (scrollX >= maxScrollX) {
                    scrollRight = false;
                    ibLeftRight.setImageResource(R.drawable.publish_left);
                }
            }
        });
        // Applies the same direction flip when the user drags the toolbar. A 10dp tolerance lets a
        // position near the right end count as the end.
        hsvActionContainer.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (x == 0) {
                    scrollRight = true;
                    ibLeftRight.setImageResource(R.drawable.publish_right);
                } else if (x >= maxScrollX - DensityUtil.dp2px(10.0F)) {
                    scrollRight = false;
                    ibLeftRight.setImageResource(R.drawable.publish_left);
                }
            }
        });
        // Hides the keyboard and then calls the overridden finish(), which either discards or
        // saves the draft.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(richEditor.getWindowToken(), 0);
                finish();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the title in the field first, then the bean through checkArticleEmpty.
                // Publishing sets state 1 and calls publishOrSaveArticle(false, true); closing
                // uses state 0 with (true, true).
                if (TextUtils.isEmpty(etArticleTitle.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入标题");
                } else if (!checkArticleEmpty()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(richEditor.getWindowToken(), 0);
                    presenter.articlePublishBean.setState(1);
                    presenter.publishOrSaveArticle(false, true);
                }
            }
        });
        // MaxLimitTextWatcher is given a limit of 90. Every title change is also written into the
        // bean and saved locally.
        etArticleTitle.addTextChangedListener(new MaxLimitTextWatcher(etArticleTitle, 90) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                presenter.articlePublishBean.setTitle(etArticleTitle.getText().toString());
                presenter.saveArticleAtLocalEveryTime();
            }
        });

        // Undo and redo go to whichever input has focus; if neither has focus, the tap does
        // nothing.
        actionUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richEditor.hasFocus()) {
                    richEditor.undo();
                } else if (etArticleTitle.hasFocus()) {
                    etArticleTitle.undo();
                }
            }
        });
        actionRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richEditor.hasFocus()) {
                    richEditor.redo();
                } else if (etArticleTitle.hasFocus()) {
                    etArticleTitle.redo();
                }
            }
        });

        // The formatting buttons are enabled only while the editor has focus; onViewClicked checks
        // that focus again.
        richEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                actionInsertImage.setEnabled(hasFocus);
                actionBold.setEnabled(hasFocus);
                actionItalic.setEnabled(hasFocus);
                actionStrikethrough.setEnabled(hasFocus);
                actionBlockquote.setEnabled(hasFocus);
                action_insert_hr.setEnabled(hasFocus);
            }
        });
    }

    /**
     * If the hint is already showing, it is only moved to sit dp_40 above the insert-image
     * button's current window y. Otherwise it is built and shown, and a keyboard listener is
     * registered that calls this method again 100ms after the keyboard shows or hides, so the hint
     * follows the toolbar once layout settles.
     */
    private void showConverPicturePopup() {
        if (!isShowPopu) return;
        if (popupWindow != null && popupWindow.isShowing()) {
            //动态计算位置
            int[] location = new int[2];
            actionInsertImage.getLocationInWindow(location);
            popupWindow.update((int) getResources().getDimension(R.dimen.dp_15),
                    (int) (location[1] - getResources().getDimension(R.dimen.dp_40)), -2, -2);
            return;
        }
        popupWindow = new PopupWindow(this);
        TextView contentView = new TextView(this);
        contentView.setText("第一张图片就是默认封面图哦～");
        contentView.setTextColor(Color.WHITE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_popup_convert);
        contentView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_10));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        contentView.setCompoundDrawables(null, null, drawable, null);
        // Tapping the hint clears isShowPopu, so the keyboard callback returns early and does not
        // bring it back.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                isShowPopu = false;
            }
        });
        contentView.setBackgroundResource(R.drawable.bg_conver_pic);
        contentView.setPadding((int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_5)
                , (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        // A transparent background lets the bg_conver_pic drawable on the TextView provide the
        // visible shape.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // The negative y offset of dp_80 places the hint above the toolbar instead of below it.
        popupWindow.showAsDropDown(hsvActionContainer, (int) getResources().getDimension(R.dimen.dp_15), (int) -getResources().getDimension(R.dimen.dp_80));
        keyboardUtil.setKeyBoardListener(new KeyboardUtil.KeyBoardListener() {
            @Override
            public void onKeyBoardShow(boolean isShow) {
                actionInsertImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showConverPicturePopup();
                    }
                }, 100);
            }
        });
    }

    /**
     * When another window covers this one, for example a picker or a dialog, the keyboard is
     * hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(richEditor.getWindowToken(), 0);
        }
    }

    /**
     * Returns true, after showing a toast, when the bean is missing, its title is blank or its
     * body is blank; false means publishing may go ahead. The body is checked as stored HTML, not
     * as stripped text.
     */
    private boolean checkArticleEmpty() {
        if (presenter.articlePublishBean == null) {
            ToastUtil.showMessage("请输入标题");
            return true;
        }
        if (TextUtils.isEmpty(presenter.articlePublishBean.getTitle().trim())) {
            ToastUtil.showMessage("请输入标题");
            return true;
        }
        if (TextUtils.isEmpty(presenter.articlePublishBean.getText().trim())) {
            ToastUtil.showMessage("请输入正文内容");
            return true;
        }
        return false;
    }

    /**
     * The first pattern finds img tags; the second counts each src= inside every match. For "<img
     * src="a.jpg"><img src="b.jpg">", the greedy outer match spans both tags and the inner loop
     * finds two src attributes, so the result is 2.
     */
    public int getImgCount(String content) {
        String img = "";
        int i = 0;
        Pattern p_image;
        Matcher m_image;
        String regExp_image = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regExp_image, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(content);
        while (m_image.find()) {
            img = img + "," + m_image.group();
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(m_image.group()); // 匹配src
            while (m.find()) {
                i++;
            }
        }
        return i;
    }

    /**
     * Sets up the editor's appearance and callbacks, clears the toolbar toggle states and defers
     * the toolbar measurement until after layout.
     */
    private void initView() {
        richEditor.setEditorFontSize(14);
        richEditor.setEditorFontColor(getResources().getColor(R.color.black_333333));
        richEditor.setPadding(15, 10, 15, 10);
        // Length is measured on the tag-stripped text; for example, "<p>Hello</p>" counts as 5.
        // Over 3000 characters, the edit is undone and nothing is saved. Otherwise the counter
        // updates, the toggle states are queried from the page asynchronously, and imgCount, the
        // bean and the local copy are refreshed.
        richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                LogUtils.i("HTML: " + text);
                String body = delHTMLTag(text);
                if (body.length() > 3000) {
                    richEditor.undo();
                    ToastUtil.showMessage("正文内容不能超过3000字！");
                } else {
                    tvWordCount.setText(body.length() + "字");
                    richEditor.queryBoldState(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            actionBold.setSelected("true".equals(value));
                        }
                    });
                    richEditor.queryItalicState(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            actionItalic.setSelected("true".equals(value));
                        }
                    });
                    richEditor.queryStrikeThroughState(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            actionStrikethrough.setSelected("true".equals(value));
                        }
                    });

                    richEditor.queryBlockquoteState(new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            actionBlockquote.setSelected("true".equals(value));
                        }
                    });
                    imgCount = getImgCount(text);
                    presenter.articlePublishBean.setText(text);
                    presenter.articlePublishBean.setWordNumber(body.length());
                    presenter.saveArticleAtLocalEveryTime();
                }
            }
        });
        // The blockquote button is shown as selected only when the reported state string is
        // exactly this combination.
        richEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                if ("JUSTIFYLEFT,BLOCKQUOTE".equals(text)) {
                    actionBlockquote.setSelected(true);
                } else {
                    actionBlockquote.setSelected(false);
                }

            }
        });
        richEditor.setPlaceholder("请输入正文...");
        actionBold.setSelected(false);
        actionItalic.setSelected(false);
        actionBlockquote.setSelected(false);
        actionStrikethrough.setSelected(false);
        // Posted so that the widths are no longer zero. The calculation assumes every toolbar
        // button has the same width as the horizontal-rule button.
        ibLeftRight.post(new Runnable() {
            @Override
            public void run() {
                maxScrollX = ((LinearLayout) (hsvActionContainer.getChildAt(0))).getChildCount() *
                        action_insert_hr.getWidth() - hsvActionContainer.getWidth();
                richEditor.focusEditor();
            }
        });
    }

    /**
     * Does nothing here; picked images are handled by the list overload below.
     */
    @Override
    public void selectPictureFilePath(String filePath, String editTag) {

    }

    @Override
    public void selectPictureFilePath(List<String> filePathList, String editTag) {
        // When the total would pass 20, the list is cut to the free slots. For example, with
        // imgCount 15 and 9 picked, 24 > 20, so the toast shows and only the first 5 are kept.
        if (filePathList == null || filePathList.size() == 0) return;
        if (imgCount + filePathList.size() > 20) {
            ToastUtil.showMessage("最多只能添加20张图片");
            filePathList = filePathList.subList(0, 20 - imgCount);
        }
        for (int i = 0; i < filePathList.size(); i++) {
            richEditor.insertImage("file:///" + filePathList.get(i), "");
            presenter.uploadImg(filePathList.get(i));
        }
        // A large vertical offset scrolls the editor toward the end, where the images were
        // inserted.
        richEditor.scrollTo(0, 30000);
        // The delay grows with the batch, 100ms per image (5 images give 500ms), before refocusing
        // and forcing the keyboard open. The null check guards against the runnable running after
        // the view is gone.
        richEditor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (richEditor == null) return;
                richEditor.focusEditor();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(richEditor, InputMethodManager.SHOW_FORCED);
            }
        }, filePathList.size() * 100);
    }

    @Override
    public void cancleSelectPicture(String editTag) {
        // After the picker is cancelled, focus and the keyboard come back after 100ms.
        richEditor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (richEditor == null) return;
                richEditor.focusEditor();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(richEditor, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    /**
     * Handles the formatting buttons. Every click is ignored unless the editor has focus, which
     * matches the enabled state set in the focus listener.
     */
    @OnClick({R.id.action_blockquote, R.id.action_bold, R.id.action_insert_image,
            R.id.action_insert_hr, R.id.action_italic, R.id.action_strikethrough})
    public void onViewClicked(View view) {
        if (!richEditor.hasFocus()) {
            return;
        }
        switch (view.getId()) {
            // At 20 images the picker does not open at all. Opening it closes the cover hint for
            // good and passes 9 to the picker.
            case R.id.action_insert_image:
                if (imgCount >= 20) {
                    ToastUtil.showMessage("最多只能添加20张图片");
                    return;
                }
                //隐藏popupWindow提示寻呼第一张是封面图片
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    isShowPopu = false;
                }
                selectPictureFromMatisseHasCamera(9);
                break;
            case R.id.action_bold:
                // The icon is flipped locally for quick feedback; the next text change queries the
                // real bold, italic, strikethrough and blockquote state and corrects the icons.
                richEditor.setBold();
                if (actionBold.isSelected()) {
                    actionBold.setSelected(false);
                } else {
                    actionBold.setSelected(true);
                }
                break;
            case R.id.action_italic:
                if (actionItalic.isSelected()) {
                    actionItalic.setSelected(false);
                } else {
                    actionItalic.setSelected(true);
                }
                richEditor.setItalic();
                break;
            case R.id.action_strikethrough:
                if (actionStrikethrough.isSelected()) {
                    actionStrikethrough.setSelected(false);
                } else {
                    actionStrikethrough.setSelected(true);
                }
                richEditor.setStrikeThrough();
                break;
            case R.id.action_blockquote:
                // A selected blockquote is left with jumpBlockquote; otherwise setBlockquote
                // starts one.
                if (actionBlockquote.isSelected()) {
                    actionBlockquote.setSelected(false);
                    richEditor.jumpBlockquote();
                } else {
                    richEditor.setBlockquote();
                    actionBlockquote.setSelected(true);
                }
                break;
            case R.id.action_insert_hr:
                richEditor.insertLine();
                break;

        }
    }

    /**
     * Detaches the presenter, releases the keyboard listener and dismisses a visible hint so its
     * window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        keyboardUtil.release();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * With both title and body empty, the draft is removed and the activity closes through exit().
     * Otherwise state 0 is set and publishOrSaveArticle(true, true) is called; this branch does
     * not call super.finish here.
     */
    @Override
    public void finish() {
        if (TextUtils.isEmpty(presenter.articlePublishBean.getText()) && TextUtils.isEmpty(presenter.articlePublishBean.getTitle())) {
            //清空草稿箱，关闭
            presenter.removeEmptyArticle();
            exit();
            return;
        }
        presenter.articlePublishBean.setState(0);
        presenter.publishOrSaveArticle(true, true);
    }

    /**
     * Script and style blocks are removed together with their content first, because the general
     * tag pattern alone would leave their inner text behind. Tags go next, then the &nbsp; and
     * &lt; entities, and the result is trimmed.
     */
    public String delHTMLTag(String htmlStr) {
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
        // Entities are dropped rather than turned into characters. For example,
        // "<p>Hi&nbsp;there</p>" becomes "Hithere", which counts as 7.
        String regEx_space = "&nbsp;";  // 定义空格实体
        String regEx_left = "&lt;";
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); //过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); //过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签
        htmlStr = htmlStr.replaceAll(regEx_space, ""); // 过滤空格实体
        htmlStr = htmlStr.replaceAll(regEx_left, "");
        return htmlStr.trim(); //返回文本字符串
    }

    /**
     * Presenter callback; it only fills the screen from the bean through showArticleInfo.
     */
    public void getArticleId() {
        showArticleInfo();
    }

    /**
     * Copies the id, title, stored word count and HTML from the bean into the views, with the HTML
     * set only when it is not empty. Setting the title also fires the title watcher, which writes
     * it back and saves locally. The keyboard is forced open after 500ms, and then
     * saveArticleToServices is called.
     */
    private void showArticleInfo() {
        articleId = presenter.articlePublishBean.getArticleId();
        etArticleTitle.setText(TextUtils.isEmpty(presenter.articlePublishBean.getTitle()) ? "" : presenter.articlePublishBean.getTitle());
        tvWordCount.setText(presenter.articlePublishBean.getWordNumber() + "字");
        if (!TextUtils.isEmpty(presenter.articlePublishBean.getText())) {
            richEditor.setHtml(presenter.articlePublishBean.getText());
        }
        tvWordCount.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (richEditor == null) return;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(richEditor, InputMethodManager.SHOW_FORCED);
            }

        }, 500);
        presenter.saveArticleToServices();
    }

    /**
     * Shows a success toast, closes with the result code and opens MyArticleActivity.
     */
    public void publishSuc() {
        ToastUtil.showMessage("发布成功");
        exit();
        goActivity(MyArticleActivity.class, false);
    }

    /**
     * Calls super.finish() directly, so the draft handling in the overridden finish() is skipped.
     * Sets result code 10087 first.
     */
    public void exit() {
        setResult(10087);
        super.finish();
    }

    public void saveToServiceSuc() {
        ToastUtil.showMessage("保存成功");
    }

    /**
     * Shows the error text from the presenter as a toast.
     */
    public void publishFailed(String err) {
        ToastUtil.showMessage(err);
    }

    /**
     * The dialog is built on the first call with that call's message and reused afterwards; the
     * left button gets an empty label and the right one the confirm string.
     */
    public void showBlockedDialog(String err) {
        if (mBlockedTipsCommonDialog == null) {
            mBlockedTipsCommonDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.icon_dialog_blocked).setContent(err)
                    .setLeft("").setRight(getString(R.string.sure))
                    .setTitle(getString(R.string.tips)).build();
        }
        mBlockedTipsCommonDialog.show();
    }
}
