package vn.sydabex.sdkv2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoLoader {
    /**
     * Loads the image through Universal Image Loader (initialised by SDKSydabexV2.vInitImageLoader),
     * sets it on the view, then tells the listener. Nothing is called when loading fails.
     */
    public static void loadPhotoOrigin(String url, final ImageView imageView, Context context, final OnImageLoaderListener listener) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageBitmap(loadedImage);
                listener.onImageLoaded();
            }
        });
    }

    public interface OnImageLoaderListener {
        void onImageLoaded();
    }
}
