package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.ui.baseUI.BaseActivity;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_Toast;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class ShareWeiboActivity extends BaseActivity implements IWeiboHandler.Response {

    private Bitmap bitmap;
    /**
     * The remote image once its fetch has ended (the default picture if it failed); null before.
     */
    private Bitmap fetchedBitmap;
    private WeiboShareModel shareModel;
    private IWeiboShareAPI mWeiboShareAPI;

    public static void startShareActivity(Context context, WeiboShareModel shareModel) {
        Intent intent = new Intent(context, ShareWeiboActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareModel", shareModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            shareModel = (WeiboShareModel) bundle.getSerializable("shareModel");
        }
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // When the activity is recreated, the Weibo response may arrive in the original intent, so
        // it is handled here as well.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        // With no model in the extras, nothing is sent and the activity stays open. A recreated
        // activity sent its share before, so it waits for the response only.
        if (shareModel != null && savedInstanceState == null) {
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                sendMultiMessage(shareModel);
            } else {
                // Without a supported Weibo client the activity ends at once and shows a toast.
                finish();
                Util_Toast.ShowShortMsg(ShareWeiboActivity.this, "微博客户端未安装或微博客户端是非官方版本");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns its result through a new intent, which triggers onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 get a toast. Any response, known or not, closes the activity.
        switch (baseResp.errCode) {
            case 0:
                Util_Toast.ShowLongMsg(ShareWeiboActivity.this, "分享成功");
                break;
            case 1:
                Util_Toast.ShowLongMsg(ShareWeiboActivity.this, "分享取消");
                break;
            case 2:
                Util_Toast.ShowLongMsg(ShareWeiboActivity.this, "分享失败");
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * Text, image and webpage each go in their own slot of the message, so all enabled ones are sent.
     */
    public void sendMultiMessage(WeiboShareModel shareModel) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        if (shareModel.hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (shareModel.hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj();
        }
        if (shareModel.hasImage) {
            weiboMessage.imageObject = getImageObj();
            // A remote image is still being fetched: the fetch's callback sends the share.
            if (weiboMessage.imageObject == null) {
                return;
            }
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id that marks this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareModel.title;
        mediaObject.description = shareModel.summary;
        // An empty url, or one without "http", is treated as a local file path.
        if(TextUtils.isEmpty(shareModel.imageUrl)||!shareModel.imageUrl.contains("http")){
            bitmap= BitmapFactory.decodeFile(shareModel.imageUrl);
        }else{
            // For a remote image only Fresco's disk cache is checked, and nothing is downloaded
            // here.
            FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory()
                    .getMainDiskStorageCache().getResource(new SimpleCacheKey(shareModel.imageUrl));
            if(resource!=null){
                File file = resource.getFile();
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
        }
        // A file that can't be read, a cache miss or a failed decode falls back to the default picture.
        if (bitmap==null){
            bitmap= BitmapFactory.decodeResource(Util_Toast.mContext.getResources(), R.drawable.ic_default_picture);
        }
        // The image is compressed and decoded again, so the thumbnail comes from the compressed
        // bytes.
        byte[] bytes= Util_Bitmap.compressImage(bitmap);
        mediaObject.setThumbImage(Util_Bitmap.getBitmapFromByte(bytes));
        mediaObject.actionUrl = shareModel.target;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = getSharedText();
        return textObject;
    }

    private String getSharedText() {
        return shareModel.summary;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // A local path is decoded at once, with the default picture for one that can't be read, as in getWebpageObj.
        if(TextUtils.isEmpty(shareModel.imageUrl)||!shareModel.imageUrl.contains("http")){
            bitmap = BitmapFactory.decodeFile(shareModel.imageUrl);
            if (bitmap==null){
                bitmap= BitmapFactory.decodeResource(Util_Toast.mContext.getResources(), R.drawable.ic_default_picture);
            }
        }else if (fetchedBitmap != null){
            bitmap = fetchedBitmap;
        }else{
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(shareModel.imageUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(imageRequest, Util_Toast.mContext);
            // The fetch ends later, on the UI thread: its callback keeps the image (the default
            // picture on failure) and sends the share again, while the bitmap is still valid.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap shareBitmap) {
                    bitmap = shareBitmap;
                    fetchedBitmap = bitmap != null ? bitmap : BitmapFactory.decodeResource(Util_Toast.mContext.getResources(), R.drawable.ic_default_picture);
                    sendMultiMessage(shareModel);
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    onNewResultImpl((Bitmap) null);
                }
            },UiThreadImmediateExecutorService.getInstance());
            return null;
        }
        imageObject.setImageObject(bitmap);
        return imageObject;
    }
}
