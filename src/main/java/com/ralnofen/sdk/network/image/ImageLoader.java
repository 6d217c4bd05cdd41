/*
 * Builds Glide image loads from a path or File, lets callers chain options, then starts the load
 * into an ImageView or a custom target. getRequestManager starts Glide once, lazily, with its
 * source work sent through a DecodeExecutor and with verbose logging only when
 * NetworkSdk.isDebug() is true. Each ImageRequestBuilder holds at most one live request, either
 * Drawable or Bitmap. Every option method applies to the drawable request if there is one,
 * otherwise to the bitmap request. When both are null, after a blank path or a missing file, every
 * method does nothing. Option methods return the builder so calls can be chained before an
 * into(...) call.
 */
package com.ralnofen.sdk.network.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.executor.GlideExecutors;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.internal.DecodeExecutor;
import com.ralnofen.sdk.network.internal.NetworkLog;
import com.ralnofen.sdk.network.internal.NetworkUtils;

import java.io.File;

public class ImageLoader {
  /**
   * Written only inside getRequestManager. The String constructors of ImageRequestBuilder read it
   * directly, so getRequestManager() must have run before them.
   */
  private static Glide requestManager;
  /**
   * Read once when the class loads. A path that begins with this root is loaded as a File, and any
   * other path is passed to Glide as a string. For example, storageRoot + "/pics/a.jpg" becomes
   * new File(path).
   */
  private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

  public static ImageRequestBuilder load(String path) {
    return new ImageRequestBuilder(path);
  }

  public static ImageRequestBuilder load(String path, boolean isBitmap) {
    return new ImageRequestBuilder(path, isBitmap);
  }

  public static ImageRequestBuilder load(File file, boolean isBitmap) {
    return new ImageRequestBuilder(file, isBitmap);
  }

  /**
   * Clears Glide's state for the view, using the context of the shared Glide instance. Glide's
   * clear cancels a pending load for that view and releases its resource.
   */
  public static void display(ImageView imageView) {
    Glide.with(getRequestManager().getContext()).clear(imageView);
  }

  /**
   * Double-checked: the outer check skips the lock once Glide is set up, and the inner check makes
   * sure only one thread runs Glide.init. init comes before Glide.get so that get returns the
   * instance built with this executor and log level.
   */
  public static Glide getRequestManager() {
    if (requestManager == null) {
      synchronized (ImageLoader.class) {
        if (requestManager == null) {
          Glide.init(NetworkSdk.getAppContext(),
              new GlideBuilder()
                  .setSourceExecutor(GlideExecutors.wrap(new DecodeExecutor()))
                  .setLogLevel(NetworkSdk.isDebug() ? Log.VERBOSE : Log.ERROR));
          requestManager = Glide.get(NetworkSdk.getAppContext());
        }
      }

    }
    return requestManager;
  }


  public static class ImageRequestBuilder {
    private RequestBuilder<Drawable> drawableRequest;
    private RequestBuilder<Bitmap> bitmapRequest;

    /**
     * With isBitmap true, only bitmapRequest is set. Otherwise only drawableRequest is set. A
     * blank path leaves both null, so the builder does nothing.
     */
    public ImageRequestBuilder(String path, boolean isBitmap) {
      if (NetworkUtils.isBlank(path)) {
        NetworkLog.warn("Image", "ImagePath is empty. Will be ignored");
        this.drawableRequest = null;
      } else {
        if (isBitmap) {
          if (path.startsWith(storageRoot)) {
            this.bitmapRequest = Glide.with(requestManager.getContext()).asBitmap().load(new File(path));
          } else {
            this.bitmapRequest = Glide.with(requestManager.getContext()).asBitmap().load(path);
          }
          this.drawableRequest = null;
        } else {
          if (path.startsWith(storageRoot)) {
            this.drawableRequest = Glide.with(requestManager.getContext()).load(new File(path));
          } else {
            this.drawableRequest = Glide.with(requestManager.getContext()).load(path);
          }
        }

      }

    }

    /**
     * Always builds a Drawable request, with the same blank-path and storage-root rules as the
     * two-argument constructor.
     */
    public ImageRequestBuilder(String path) {
      if (NetworkUtils.isBlank(path)) {
        NetworkLog.warn("Image", "ImagePath is empty. Will be ignored");
        this.drawableRequest = null;
      } else {
        if (path.startsWith(storageRoot)) {
          this.drawableRequest = Glide.with(requestManager.getContext()).load(new File(path));
        } else {
          this.drawableRequest = Glide.with(requestManager.getContext()).load(path);
        }
      }
    }

    /**
     * Unlike the String constructors, this one calls getRequestManager() itself, so it works
     * before Glide has been set up. A null or missing file leaves both requests null.
     */
    public ImageRequestBuilder(File image, boolean isBitmap) {
      if (image != null && image.exists()) {
        if (isBitmap) {
          drawableRequest = null;
          ImageLoader.getRequestManager();
          this.bitmapRequest = Glide.with(requestManager.getContext()).asBitmap().load(image);
        } else {
          bitmapRequest = null;
          ImageLoader.getRequestManager();
          this.drawableRequest = Glide.with(requestManager.getContext()).load(image);
        }
      } else {
        NetworkLog.warn("Image", "File is null or does not exist. Will be ignored");
        drawableRequest = null;
      }
    }

    /**
     * A resId of 0 is ignored. Otherwise the same id is passed to both placeholderOf and errorOf.
     */
    public ImageRequestBuilder placeholder(int resId) {
      if (resId != 0) {
        if (drawableRequest != null) {
          drawableRequest.apply(RequestOptions.placeholderOf(resId));
          drawableRequest.apply(RequestOptions.errorOf(resId));
        } else if (bitmapRequest != null) {
          bitmapRequest.apply(RequestOptions.placeholderOf(resId));
          bitmapRequest.apply(RequestOptions.errorOf(resId));
        }
      }
      return this;
    }

    /**
     * Passing true applies DiskCacheStrategy.NONE and skips the memory cache for this request.
     * Passing false leaves Glide's default caching in place.
     */
    public ImageRequestBuilder withCache(boolean useCache) {
      if (useCache) {
        if (drawableRequest != null) {
          drawableRequest.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
          drawableRequest.apply(RequestOptions.skipMemoryCacheOf(true));
        } else if (bitmapRequest != null) {
          bitmapRequest.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
          bitmapRequest.apply(RequestOptions.skipMemoryCacheOf(true));
        }
      }
      return this;
    }

    /**
     * Values are forwarded width first, as the override expects.
     */
    public ImageRequestBuilder resize(int height, int width) {
      // For example, resize(100, 200) calls overrideOf(200, 100), giving a target 200 pixels wide
      // and 100 high.
      if (drawableRequest != null) {
        drawableRequest.apply(RequestOptions.overrideOf(width,height));
      } else if (bitmapRequest != null) {
        bitmapRequest.apply(RequestOptions.overrideOf(width,height));
      }
      return this;
    }

    /**
     * Passing false adds nothing and does not undo an earlier circle crop.
     */
    public ImageRequestBuilder setCircular(boolean circular) {
      if (circular) {
        if (drawableRequest != null) {
          drawableRequest.apply(RequestOptions.circleCropTransform());
        } else if (bitmapRequest != null) {
          bitmapRequest.apply(RequestOptions.circleCropTransform());
        }
      }
      return this;
    }

    /**
     * @param imageView imageView instance
     * @param callback callback with callback for success/failure of loading the image
     * @param scaleType scaleType for image, Ex: {@see ImageView.ScaleType}
     */
    public void into(final ImageView imageView, final ImageCallback callback, ImageView.ScaleType scaleType) {
      // Does nothing when there is no request. Both listener methods return false, so Glide still
      // updates the view itself, with the image or the error drawable, after the callback runs.
      if (drawableRequest != null || bitmapRequest != null) {
        RequestListener listener = null;
        if (callback != null) {
          listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                             com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
              callback.onFailure();
              return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                             DataSource dataSource, boolean isFirstResource) {
              callback.onSuccess(resource);
              return false;
            }
          };
        }
        // A non-null scaleType also turns on adjustViewBounds. A null scaleType leaves the view's
        // existing settings alone.
        if (scaleType != null) {
          imageView.setAdjustViewBounds(true);
          imageView.setScaleType(scaleType);
        }
        // The listener is set before into(...) because into starts the load. listener(...)
        // replaces any earlier listener, including one from addListener, and a null callback
        // clears it.
        if (drawableRequest != null) {
          drawableRequest.listener(listener);
          drawableRequest.into(imageView);
        } else if (bitmapRequest != null) {
          bitmapRequest.listener(listener);
          bitmapRequest.into(imageView);
        }
      }
    }

    public void into(ImageView imageView, ImageView.ScaleType scaleType) {
      into(imageView, null, scaleType);
    }

    public void into(ImageView imageView) {
      into(imageView, null, null);
    }

    /**
     * Loads into a non-view target. Does nothing when there is no request.
     */
    @SuppressWarnings("unchecked")
    public void into(ResourceTarget target) {
      if (drawableRequest != null) {
        drawableRequest.into((com.bumptech.glide.request.target.Target) target);
      } else if (bitmapRequest != null) {
        bitmapRequest.into((com.bumptech.glide.request.target.Target) target);
      }
    }

    /**
     * Replaces the request's listener. A later into(ImageView, ...) call replaces it again with
     * its own listener or with null.
     */
    public void addListener(RequestListener listener) {
      if (drawableRequest != null)
        drawableRequest.listener(listener);
      else if (bitmapRequest != null)
        bitmapRequest.listener(listener);
    }
  }

  /**
   * onResourceReady(...) ignores the resource it is handed.
   */
  public static class ResourceTarget extends SimpleTarget<Object> {

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition<? super Object> transition) {

    }
  }


}
