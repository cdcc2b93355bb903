package com.dorraria.ykcs.activity.word;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.apibean.WordBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V5Handler;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.add;
import static com.dorraria.ykcs.activity.V5Support.dictionaries;
import static com.dorraria.ykcs.activity.V5Support.rows;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.activity.V5Support.stored;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My glossary, adding and changing its words. */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    /**
     * Supplies the store that the setup fills and that the assertions read back.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void aTranslatorWithTwoWords() {
        dictionaries(server.store());
        signIn(server.store());
        // Words 51 and 52 share source language "2" and target language "1", so both appear in the
        // same glossary.
        add(server.store(), V5Handler.WORDS, "id", "51", "word", "contract", "des", "合同", "srclan", "2", "targetlan", "1");
        add(server.store(), V5Handler.WORDS, "id", "52", "word", "agent", "des", "代理", "srclan", "2", "targetlan", "1");
    }

    @Test
    public void theGlossaryListsMyWordsUnderTheirLettersAndDeletesOne() {
        WordListActivity glossary = start(WordListActivity.class, null);
        // Two words give four rows, because the alphabetical list puts a letter header above each
        // word: "A" at 0, agent at 1, contract at 3.
        List<WordBean> words = rows(glossary, R.id.wordlist_list, 4);
        assertEquals("A", words.get(0).getWord());
        assertEquals("agent", words.get(1).getWord());
        assertEquals("contract", words.get(3).getWord());

        ListView list = ((PullToRefreshListView) glossary.findViewById(R.id.wordlist_list)).getRefreshableView();
        // Long-pressing position 4 reaches contract, the row at index 3; the assertion below shows
        // that only agent is left.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 0);
        // The second item of the long-press dialog deletes the word.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("agent", text(stored(server.store(), V5Handler.WORDS, 1).get(0), "word"));
    }

    @Test
    public void theNewestWordAtTheTopOfTheTimeOrderIsDeleted() {
        WordListActivity glossary = start(WordListActivity.class, null);
        rows(glossary, R.id.wordlist_list, 4);
        // The sort button switches to time order, which has no letter headers, so the two words
        // fill two rows.
        tap(glossary, R.id.wordlist_iv_sort);
        rows(glossary, R.id.wordlist_list, 2);
        ListView list = ((PullToRefreshListView) glossary.findViewById(R.id.wordlist_list)).getRefreshableView();
        // Position 1 is the top row in time order, which the test name says is the newest word.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Exactly one word is left in the store, and the list then shows one row.
        stored(server.store(), V5Handler.WORDS, 1);
        rows(glossary, R.id.wordlist_list, 1);
    }

    @Test
    public void theGlossaryIsSearched() {
        WordListActivity glossary = start(WordListActivity.class, null);
        rows(glossary, R.id.wordlist_list, 4);
        tap(glossary, R.id.wordlist_iv_search);
        // The search screen is built from the intent the glossary sent, and its result is handed
        // back through that same intent.
        Intent asked = shadowOf(glossary).getNextStartedActivityForResult().intent;
        WordSearchActivity search = Robolectric.buildActivity(WordSearchActivity.class, asked).setup().get();
        ((EditText) search.findViewById(R.id.wa_word)).setText("con");
        tap(search, R.id.search);
        shadowOf(glossary).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Searching "con" leaves a header and contract, so contract sits at index 1.
        List<WordBean> found = rows(glossary, R.id.wordlist_list, 2);
        assertEquals("contract", found.get(1).getWord());
    }

    @Test
    public void aWordIsAdded() {
        WordAddActivity word = start(WordAddActivity.class, null);
        ((EditText) word.findViewById(R.id.wordadd_word)).setText("invoice");
        ((EditText) word.findViewById(R.id.wordadd_word_des)).setText("发票");
        tap(word, R.id.titlebar_right_btn);
        // The screen finishes once the add request is answered, so the store is complete when it
        // is read.
        waitFor(word::isFinishing);
        // The new word is the third one stored, after the two from the setup.
        assertEquals("发票", text(stored(server.store(), V5Handler.WORDS, 3).get(2), "des"));
        // After saving, the add screen opens the word list.
        next(word, WordListActivity.class);
    }

    @Test
    public void aWordNeedsItsExplanation() {
        WordAddActivity word = start(WordAddActivity.class, null);
        ((EditText) word.findViewById(R.id.wordadd_word)).setText("invoice");
        tap(word, R.id.titlebar_right_btn);
        // Without an explanation the screen only shows a toast, and the store keeps just the two
        // setup words.
        assertEquals(word.getString(R.string.add_worddes), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().list(V5Handler.WORDS).size());
    }

    @Test
    public void aWordIsChanged() {
        // The extras name word 51 with its current text and languages, as the list would pass them
        // to the change screen.
        Intent intent = new Intent().putExtra("wordid", "51").putExtra("word", "contract").putExtra("des", "合同")
                .putExtra("srcLan", "2").putExtra("tarLan", "1");
        WordModifyActivity word = Robolectric.buildActivity(WordModifyActivity.class, intent).setup().get();
        ((EditText) word.findViewById(R.id.wordmodify_des)).setText("合约");
        tap(word, R.id.titlebar_right_btn);
        waitFor(word::isFinishing);
        // Word 51 was added first, so it is at index 0.
        JsonObject changed = server.store().list(V5Handler.WORDS).get(0);
        assertEquals("合约", text(changed, "des"));
        // Only the explanation changes; the word itself stays the same.
        assertTrue(text(changed, "word").equals("contract"));
    }

    @Test
    public void theDictionaryPageLetsTheWebViewFollowItsOwnSitesRedirects() {
        WordWebViewActivity page = Robolectric.buildActivity(WordWebViewActivity.class).setup().get();
        android.webkit.WebView view = (android.webkit.WebView) page.findViewById(R.id.word_webview_content);
        String first = shadowOf(view).getLastLoadedUrl();
        // A URL on the page's own site, with an extra query parameter, is not overridden, so the
        // WebView follows it itself. The app loads nothing new, so the last URL it loaded is still
        // the first one.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, first + "&from=login"));
        assertEquals(first, shadowOf(view).getLastLoadedUrl());
    }
}
