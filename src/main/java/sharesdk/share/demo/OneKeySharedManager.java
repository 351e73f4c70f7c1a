/*
 * Wraps a OnekeyShare panel. The constructor builds and configures it at once, the chained setters
 * fill in the text, title, image and links, and show opens it. Share results come back through the
 * PlatformActionListener methods, and each of them only shows a toast. Setters must be called
 * after construction and before show, because they all write to the same OnekeyShare object.
 */
package sharesdk.share.demo;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lantario.merchant.R;

import java.util.HashMap;

import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.OnekeyShareTheme;

public class OneKeySharedManager implements SharedInterface, PlatformActionListener {
    private SharedEnum sharedEnum;       //分享类型
    private Context context;
    private OnekeyShare oks;

    public OneKeySharedManager(SharedEnum sharedEnum, Context context) {
        this.sharedEnum = sharedEnum;
        this.context = context;

        showShared();
    }

    /**
     * Only the edit-page half of the mode matters here: both with-edit modes pass true and both
     * without-edit modes pass false, so the grid part makes no difference.
     */
    @Override
    public void showShared() {
        if (SharedEnum.withEditNine == sharedEnum) {
            showShare(context, null, true);

        } else if (SharedEnum.withoutEditNine == sharedEnum) {
            showShare(context, null, false);

        } else if (SharedEnum.withEditNoNine == sharedEnum) {
            showShare(context, null, true);

        } else if (SharedEnum.withoutEditNoNine == sharedEnum) {
            showShare(context, null, false);

        }

    }

    /**
     * With no platform given, as in every call here, the user picks one in the panel. Silent mode,
     * used when the edit page is off, shares straight away.
     */
    private OneKeySharedManager showShare(Context context, String platformToShare, boolean showContentEdit) {
        oks = new OnekeyShare();
        // 不显示编辑页时直接分享
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(context.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.shop-site.example");
        oks.setVenueName("还有30秒，实惠即将到达现场");
        // 将快捷分享的操作结果将通过OneKeyShareCallback回调
        oks.setCallback(this);
        return this;
    }

    public OneKeySharedManager setSharedText(String textShared) {
        // Concatenating with an empty string turns a null argument into the text null.
        oks.setText("" + textShared);
        return this;
    }

    public OneKeySharedManager setVenueDescription(String textShared) {
        oks.setVenueDescription("" + textShared);
        return this;
    }

    public OneKeySharedManager setImageUrl(String imageUrl){
        oks.setImageUrl(imageUrl);
        return this;
    }

    public OneKeySharedManager setTitleUrl(String titleUrl){
        oks.setTitleUrl(titleUrl);
        return this;
    }

    public OneKeySharedManager setUrl(String url) {
        oks.setUrl(url);
        return this;
    }
    public OneKeySharedManager setTitle(String title) {
        oks.setTitle(title);
        return this;
    }


    public void show() {
        oks.show(context);
    }

    /**
     * Registered through setCallback; the share library calls this on success, and the next two
     * methods on error and on cancel.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
