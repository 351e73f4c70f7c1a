// Stand-in for ShareSDK's OnekeyShare, which can't be had here (the share service is out of reach):
// it keeps what the app set, and show() records the share in lastShown and answers through the
// app's callback on the main looper, as chosen by the public static field answer.
package sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    public enum Answer { COMPLETE, ERROR, CANCEL }

    /** How the next show() ends; tests set it. */
    public static volatile Answer answer = Answer.COMPLETE;
    /** The last share shown. */
    public static volatile OnekeyShare lastShown;

    /** The action code handed to the listener (the stand-in has only sharing). */
    private static final int ACTION_SHARE = 0;

    // what the app set
    public boolean silent;
    public String platform;
    public OnekeyShareTheme theme;
    public boolean dialogMode;
    public boolean ssoDisabled;
    public String site;
    public String siteUrl;
    public String venueName;
    public String venueDescription;
    public String text;
    public String imageUrl;
    public String titleUrl;
    public String url;
    public String title;
    public PlatformActionListener callback;

    public void setSilent(boolean silent) { this.silent = silent; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setTheme(OnekeyShareTheme theme) { this.theme = theme; }
    public void setDialogMode() { dialogMode = true; }
    public void disableSSOWhenAuthorize() { ssoDisabled = true; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setVenueName(String venueName) { this.venueName = venueName; }
    public void setVenueDescription(String venueDescription) { this.venueDescription = venueDescription; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setTitle(String title) { this.title = title; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        lastShown = this;
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        final Answer chosen = answer;
        final Platform target = new Platform();
        new Handler(Looper.getMainLooper()).post(() -> {
            switch (chosen) {
                case ERROR:
                    listener.onError(target, ACTION_SHARE, new Exception("share failed (stand-in)"));
                    break;
                case CANCEL:
                    listener.onCancel(target, ACTION_SHARE);
                    break;
                default:
                    listener.onComplete(target, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
