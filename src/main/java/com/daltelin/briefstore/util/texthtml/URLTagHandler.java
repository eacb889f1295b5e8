/*
 * Acts as an Html.TagHandler that, for each img tag it is handed, reads the ImageSpan at the end
 * of the output. It records that span's source URL in urlList and overlays the image with a
 * ClickableImage holding the URL's index. A tap opens ShowImageActivity with the whole list and
 * the tapped position. urlList is never cleared, so reusing one handler for another text appends
 * to the same list.
 */
package com.daltelin.briefstore.util.texthtml;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.daltelin.briefstore.activity.utils.ShowImageActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * 实现Html的点击事件
 */
public class URLTagHandler implements Html.TagHandler {
    private Context mContext;
    /**
     * 保存文本中的img的url的列表
     */
    private ArrayList<String> urlList = new ArrayList<>();

    public URLTagHandler(Context context) {
        // Keeps the application context; starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK, which onClick sets.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {

        // Runs on both the opening and the closing call for a tag, since the opening flag is not
        // checked.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            // The image span is expected on the last character of the output written so far.
            int len = output.length();
            // 获取imageSpan对象
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            // 获得url地址
            String imgURL = images[0].getSource();

            //url最后一段不带扩展名时去掉最后一段，否则保留完整url
            int index = imgURL.lastIndexOf("/");
            // Example: ".../pics/photo" has no dot after its last slash, so ".../pics" is stored,
            // while ".../pics/a.jpg" is stored whole.
            if (index >= 0 && !imgURL.substring(index).contains(".")) {
                urlList.add(imgURL.substring(0, index));
            } else {
                urlList.add(imgURL);
            }

            // 将图片作为可点击的对象
            int urlPosition = urlList.size() - 1;
            output.setSpan(new ClickableImage(mContext, imgURL, urlPosition),
                    len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    private class ClickableImage extends ClickableSpan {
        private Context context;
        private int currPosition = 0;

        private ClickableImage(Context context, String url, int position) {
            this.context = context;
            this.currPosition = position;
        }

        @Override
        public void onClick(View view) {
            if (context != null) {
                // 点击图片跳转
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtra("currentPosition", currPosition);
                // Passes the live list, so images handled after this span was created are also
                // included.
                intent.putStringArrayListExtra("urls", urlList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }

}
