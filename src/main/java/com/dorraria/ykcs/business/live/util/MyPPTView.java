/*
 * Shows the slide image of one document page and draws that page's annotation steps over it.
 * Messages come in one at a time through setStep, or as a batch through setSteps. Event 6 picks
 * the page key and loads the slide with Glide, and events 24, 25 and 32 add, remove or clear
 * steps. map holds one step list per page key, and msgInfos is the same list object as the current
 * page's entry, so a change made through either is seen by both. onDraw then paints the current
 * list over what the parent view draws.
 */
package com.dorraria.ykcs.business.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import okhttp3.Request;
import okhttp3.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelvador.business.HttpDataSource;
import com.pelvador.business.MessageServer;
import com.pelvador.business.utils.LogManager;
import com.pelvador.business.widget.PPTView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyPPTView extends DocumentView{

    private static final String TAG = "PPTView";

    public MyPPTView(Context context) {
        super(context);
    }

    public MyPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPPTView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set to null again when an ImageDownloadTask finishes or is cancelled.
     */
    PPTView.ImageDownloadTask task = null;

    /**
     * Step lists keyed by "doc/page" on page switches and by step.pageID for drawing steps. A list
     * is created on first use and is dropped only when setSteps clears the whole map.
     */
    HashMap<String, List<MessageServer.MsgInfo>> map = new HashMap<>();

    /**
     * Starts as an empty list of its own, and after the first event 6 it is the same object as
     * map.get(currentKey).
     */
    List<MessageServer.MsgInfo> msgInfos = new ArrayList<>();

    private String currentKey = "";

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Translate comes before scale, so a step point (x, y) lands at (transX + x*scaleX, transY
        // + y*scaleY). For example, with transX 10 and scaleX 2, x = 5 is drawn at 20.
        canvas.translate(transX, transY);
        canvas.scale(scaleX, scaleY);


        if (msgInfos != null && msgInfos.size() > 0)
        {
            for (int i = 0; i < msgInfos.size(); i++)
            {
                MessageServer.MsgInfo info = msgInfos.get(i);
                // Only event 24 entries are painted, and case 24 of setStep is the only place that
                // adds entries to these lists.
                switch (info.event)
                {
                    case 24:
                        paint(info, canvas);
                        break;
                }
            }
        }
    }

    @Override
    public void setSteps(String type, List<MessageServer.MsgInfo> infos)
    {
        // Batches of type "board" are ignored and leave every stored page as it is.
        if(type.equals("board")){
            return;
        }
        if (infos == null)
        {
            return;
        }
        if (infos.size() <= 0)
        {
            return;
        }


        // The batch rebuilds all pages from scratch. currentKey is reset so the first event 6 in
        // the batch counts as a page change and reloads the image. msgInfos is not reset here and
        // keeps its previous list until such an event arrives.
        map.clear();
        currentKey = "";

        if (!TextUtils.isEmpty(type))
        {
            for (int i = 0; i < infos.size(); i++)
            {
                // Passing false skips the per-message invalidate, so setSteps itself asks for no
                // redraw.
                setStep(infos.get(i),false);
            }
        }
    }

    @Override
    public void setStep(MessageServer.MsgInfo msgInfo) {
        // A single live message is redrawn at once.
        setStep(msgInfo, true);
    }

    private void setStep(MessageServer.MsgInfo msgInfo, boolean refresh)
    {
        if (msgInfo == null)
        {
            return;
        }

        switch (msgInfo.event)
        {
            // page switch: show the steps and the slide image of the new page
            case 6:
                // For example, doc "a" and page 3 give the key "a/3". Drawing steps must carry the
                // same string as step.pageID to be shown on this page.
                String newKey = msgInfo.doc + "/" + msgInfo.page;
                if (!newKey.equals(currentKey))
                {
                    currentKey = newKey;
                    // Creating the entry here means msgInfos is never null after a page switch.
                    if (!map.keySet().contains(currentKey))
                    {
                        List<MessageServer.MsgInfo> msg = new ArrayList<MessageServer.MsgInfo>();
                        map.put(currentKey, msg);
                    }
                    msgInfos = map.get(currentKey);
                    // The callback rebuilds the key from the captured msgInfo and compares it with
                    // currentKey at the time the image arrives.
                    Glide.with(mContext.getApplicationContext())
                            .asBitmap().load(msgInfo.pptUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    //频繁切换页面，过一会拿到图片了，但是不是当前图片不用加载了跳过吧
                                    if((msgInfo.doc + "/" + msgInfo.page).equals(currentKey)){
                                        setImageBitmap(bitmap);
                                        invalidate();
                                    }
                                }
                            });
                }
                break;
            // drawing step; steps of other pages are stored without redrawing
            case 24:
                if (msgInfo.step == null)
                {
                    return;
                }
                String step_ID = msgInfo.step.pageID;
                if (!step_ID.equals(currentKey))
                {
                    if (!map.keySet().contains(step_ID))
                    {
                        List<MessageServer.MsgInfo> msg = new ArrayList<MessageServer.MsgInfo>();
                        map.put(step_ID, msg);
                    }
                    map.get(step_ID).add(msgInfo);
                    return;
                }
                else
                {
                    // only the latest step of type 7 is kept
                    if (msgInfo.step.type == 7)
                    {
                        // Earlier type-7 steps with id -1 are kept. So if the list holds type-7
                        // steps with ids 4 and -1, the new step replaces only the one with id 4.
                        Iterator<MessageServer.MsgInfo> iterator = msgInfos.iterator();
                        while (iterator.hasNext())
                        {
                            MessageServer.MsgInfo info = iterator.next();
                            if (info.step == null)
                            {
                                continue;
                            }
                            if (info.step.id != -1 && info.step.type == 7)
                            {
                                iterator.remove();
                            }
                        }

                    }
                    msgInfos.add(msgInfo);
                }
                break;
            // removes the step with the same id
            case 25:
                if(msgInfo.step == null){
                    return;
                }
                if(msgInfos == null){
                    return;
                }
                Iterator<MessageServer.MsgInfo> iterator = msgInfos.iterator();
                while (iterator.hasNext())
                {
                    MessageServer.MsgInfo info = iterator.next();
                    if (info.step == null)
                    {
                        continue;
                    }
                    // Steps with id -1 are never removed by this event. Every step on the current
                    // page with a matching id is removed, and other pages are not touched.
                    if (info.step.id != -1)
                    {
                        if(info.step.id == msgInfo.step.id){
                            iterator.remove();
                        }
                    }
                }
                break;
            // clears all steps of the current page
            case 32:
                if(msgInfos == null){
                    return;
                }
                // Because the list is shared, the map entry for this page is emptied as well.
                msgInfos.clear();

                break;
        }

        // Case 24 for another page and every early return leave this method before reaching this
        // line, so they request no redraw.
        if(refresh){
            invalidate();
        }


    }

    /**
     * Fetches an image on a background thread with the shared OkHttp client and passes it to
     * setImageBitmap on the main thread.
     */
    public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap>
    {
        private final String imageURL;

        ImageDownloadTask(String imgURL)
        {
            imageURL = imgURL;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Void... voids)
        {
            Bitmap bitmap = null;
            try
            {
                Request httpRequest = new Request.Builder().url(imageURL).build();
                // The try-with-resources block closes the response once the stream is decoded.
                // decodeStream returns null for data it cannot decode.
                try (Response response = HttpDataSource.getOkHttpClient().newCall(httpRequest).execute())
                {
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
                if (bitmap == null)
                {
                    return null;
                }
                return bitmap;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);
            task = null;
            LogManager.innerLog(TAG, "setImageBitmap:");
            // On a failed download or decode, bitmap is null and is still passed on.
            setImageBitmap(bitmap);
        }

        @Override
        protected void onCancelled()
        {
            // Only clears the task reference, and the current image stays as it is.
            task = null;
        }
    }
}
