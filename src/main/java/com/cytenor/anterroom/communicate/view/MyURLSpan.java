/*
 * A clickable text span that is drawn without an underline and, on tap, starts an activity chosen
 * by matching substrings in its URL. A URL with a designer spaceId or index companyId query opens
 * SpaceInfoActivity with the parsed id. Any other URL opens WebActivity with the URL as intent
 * data.
 */
package com.cytenor.anterroom.communicate.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.Map;

public class MyURLSpan extends ClickableSpan {
    /**
     * Used for startActivity; if it is null at click time, it is taken from the clicked view's
     * context when that context is an Activity.
     */
    Activity activity;

    public MyURLSpan(String url) {
        mUrl = url;
    }

    public MyURLSpan(String url, Activity activity) {
        mUrl = url;
        this.activity = activity;
    }

    private String mUrl;

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call keeps the span's link colour; only the underline is then turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (activity == null && widget.getContext() instanceof Activity) {
            activity = (Activity) widget.getContext();
        }
        Intent intent = new Intent(activity, WebActivity.class);
        // These are substring tests on the raw URL, so a URL holding both patterns takes this
        // designer branch.
        if (mUrl.contains("designer.html?spaceId")) {
            Map<String, String> map = RUtils.URLRequest(mUrl);
            if (!RUtils.isEmpty(map.get("spaceId"))) {
                String spaceId = map.get("spaceId");
                intent = new Intent(activity, SpaceInfoActivity.class);
                intent.putExtra("spaceId", spaceId);
                // sourceType 1 marks this designer branch; the companyId branch below sends 2 and
                // also passes the full URL as result.
                intent.putExtra("sourceType", 1);
            }
        } else if (mUrl.contains("index.html?companyId")){
            Map<String, String> map = RUtils.URLRequest(mUrl);
            if (!RUtils.isEmpty(map.get("companyId"))) {
                // The companyId value travels under the spaceId extra key.
                String spaceId = map.get("companyId");
                intent = new Intent(activity, SpaceInfoActivity.class);
                 intent.putExtra("result", mUrl);
                intent.putExtra("spaceId", spaceId);
                intent.putExtra("sourceType", 2);
            }
        }else {
            Uri uri = Uri.parse(mUrl);
            intent.setData(uri);
        }
        activity.startActivity(intent);
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
