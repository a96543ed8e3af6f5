/*
 * Builds and starts image-loading requests on a caller-supplied RequestManager, choosing an
 * animated-GIF path by URL suffix and otherwise a drawable or bitmap path. Each public load method
 * picks the request kind and hands it to a private helper. The helper applies size, the
 * placeholder pair, disk cache and scale type in that fixed order, plus a loop count for GIFs
 * shown in an ImageView, then sends the result to an ImageView or a SimpleTarget. String URLs
 * first pass through transformUrl, whose rewrite depends on a shared preference switch. A static
 * singleton and a separate static GIF request chain, built from the nested stream, byte-array and
 * GifDrawable helpers, must be set up through init before getInstance or getGifGlide are called.
 */
package com.galbeto.fauna.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Apart from the three type-name strings, instances hold no state; everything shared lives in the
 * two static fields, which are written only inside synchronized static methods.
 */
public class BaseGlideBuilder {

    /**
     * Type names are matched case-sensitively by TextUtils.equals in loadImageWithTargetBase, so a
     * caller passing "Bitmap" falls through to the drawable path.
     */
    public final String TYPE_BITMAP = "bitmap";
    public final String TYPE_GIF = "gif";
    public final String TYPE_DRAWABLE = "drawable";

    /**
     * Request chain typed as String model, InputStream data, byte[] resource and GifDrawable
     * result. It is null until init runs, and once built it is never rebuilt, even if init is
     * called again with another Context.
     */
    private static GenericRequestBuilder<String, InputStream, byte[], GifDrawable> gifGlide;
    private static BaseGlideBuilder mBaseGlideBuilder;

    // 单例, 通过 init 创建, getInstance 获取
    private BaseGlideBuilder() {
    }

    /**
     * 获取glide特制的gif绘制工具
     */
    public synchronized static GenericRequestBuilder<String, InputStream, byte[], GifDrawable>
    getGifGlide() {
        // Failing fast turns a missing init into an immediate RuntimeException rather than a null
        // builder reaching the caller.
        if (null == gifGlide) {
            throw new RuntimeException("Please init GifGlide first!");
        }
        return gifGlide;
    }

    /**
     * Returns only what init created; nothing is created lazily here, so calling before init
     * throws.
     */
    public synchronized static BaseGlideBuilder getInstance() {
        if (null == mBaseGlideBuilder) {
            throw new RuntimeException("Please init BaseGlideBuilder first!");
        }
        return mBaseGlideBuilder;
    }

    /**
     * Each field is created only while still null, so repeated calls keep the first instance and
     * the GIF chain built from the first Context. Because the method holds the class lock, two
     * threads calling init together cannot build the chain twice.
     */
    public synchronized static void init(Context context) {
        if (null == mBaseGlideBuilder) {
            mBaseGlideBuilder = new BaseGlideBuilder();
        }
        if (null == gifGlide) {
            initGifGlide(context);
        }
    }

    /**
     * 初始化gif绘制工具
     */
    private static void initGifGlide(Context context) {
        // Of the pieces passed in, StreamStringLoader turns the String model into an InputStream,
        // and StreamByteArrayResourceDecoder buffers it into a byte[]. GifDrawableByteTranscoder
        // then turns those bytes into a GifDrawable, with SOURCE disk caching written through
        // StreamEncoder. FileToStreamDecoder wraps the same byte decoder so a cached file is read
        // back the same way as a network stream.
        gifGlide = Glide.d(context).a(new StreamStringLoader(context),
                InputStream.class).a(String.class)
                .a(byte[].class)
                .a(new GifDrawableByteTranscoder(), GifDrawable.class)
                .a(DiskCacheStrategy.SOURCE)
                .b(new StreamByteArrayResourceDecoder())
                .a(new StreamEncoder())
                .a(new FileToStreamDecoder<>(new StreamByteArrayResourceDecoder()));
    }

    /**
     * 基本的加载图片的方法
     *
     * @param requestManager     使用处的RequestManager
     * @param imageView          目标imageView
     * @param width              控件宽
     * @param height             控件高
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  设置缓存方案,可以为null
     * @param imageViewScaleType imageview的居中方式,可以为null
     */
    private void loadImageBaseDrawable(DrawableTypeRequest requestManager,
                                       ImageView imageView, int width, int height, Object normal, Object fail,
                                       DiskCacheStrategy diskCacheStrategy,
                                       ImageView.ScaleType imageViewScaleType) {
        // The builder stays null until some option is applied. Each later step either creates it
        // from requestManager or calls onto the existing one, and the final load goes through
        // whichever object holds the accumulated options.
        DrawableRequestBuilder drawableRequestBuilder = null;
        // -1 on either side means no size, and both values must differ from -1. For example, width
        // 200 with height -1 skips this step entirely.
        if (width != -1 && height != -1) {
            drawableRequestBuilder = requestManager.d(width, height);
        }
        // Placeholders need both values, and both of the same kind: two Integers or two Drawables.
        // A resource id paired with a Drawable, or either value being null, matches neither
        // branch, and no placeholders are set.
        if (fail != null && normal != null) {
            if (fail instanceof Integer && normal instanceof Integer) {
                if (drawableRequestBuilder == null) {
                    drawableRequestBuilder = requestManager.c((int) normal).e((int) fail).f();
                } else {
                    drawableRequestBuilder.c((int) normal).e((int) fail).f();
                }
            } else if (fail instanceof Drawable && normal instanceof Drawable) {
                if (drawableRequestBuilder == null) {
                    drawableRequestBuilder = requestManager.a((Drawable) normal).c((Drawable) fail)
                            .f();
                } else {
                    drawableRequestBuilder.a((Drawable) normal).c((Drawable) fail).f();
                }
            }
        }
        if (diskCacheStrategy != null) {
            if (drawableRequestBuilder == null) {
                drawableRequestBuilder = requestManager.a(diskCacheStrategy);
            } else {
                drawableRequestBuilder.a(diskCacheStrategy);
            }
        }
        // Only CENTER_CROP and FIT_CENTER change the request; any other ScaleType, such as CENTER
        // or FIT_XY, is ignored, as is null.
        if (imageViewScaleType != null) {
            if (drawableRequestBuilder == null) {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    drawableRequestBuilder = requestManager.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    drawableRequestBuilder = requestManager.a();
                }
            } else {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    drawableRequestBuilder.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    drawableRequestBuilder.a();
                }
            }
        }
        // The builder is null here only when size, placeholders, cache strategy and scale type
        // were all skipped, so the bare request is loaded into the view.
        if (drawableRequestBuilder == null) {
            requestManager.a(imageView);
        } else {
            drawableRequestBuilder.a(imageView);
        }
    }

    //--------------------------------------------------------------------------------------------------
    /**
     * 基本的加载图片的方法
     * 可以设置自定义循环次数了
     *
     * @param requestManager     使用处的RequestManager
     * @param imageView          目标imageView
     * @param width              控件宽
     * @param height             控件高
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  未使用,gif固定使用SOURCE缓存
     * @param imageViewScaleType imageview的居中方式,可以为null
     * @param loopCount          循环次数 0时为1 -1则无限循环
     */
    private void loadImageBaseGif(GifTypeRequest requestManager, ImageView imageView,
                                  int width, int height, Object normal, Object fail,
                                  DiskCacheStrategy diskCacheStrategy,
                                  ImageView.ScaleType imageViewScaleType, int loopCount) {
        // Follows the same step order as the drawable helper, but the diskCacheStrategy parameter
        // is never read and SOURCE caching is applied unconditionally.
        GifRequestBuilder gifRequestBuilder = null;
        if (width != -1 && height != -1) {
            gifRequestBuilder = requestManager.d(width, height);
        }
        if (fail != null && normal != null) {
            if (fail instanceof Integer && normal instanceof Integer) {
                if (gifRequestBuilder == null) {
                    gifRequestBuilder = requestManager.c((int) normal).e((int) fail).f();
                } else {
                    gifRequestBuilder.c((int) normal).e((int) fail).f();
                }
            } else if (fail instanceof Drawable && normal instanceof Drawable) {
                if (gifRequestBuilder == null) {
                    gifRequestBuilder = requestManager.a((Drawable) normal).c((Drawable) fail).f();
                } else {
                    gifRequestBuilder.a((Drawable) normal).c((Drawable) fail).f();
                }
            }
        }

        if (gifRequestBuilder == null) {
            gifRequestBuilder = requestManager.a(DiskCacheStrategy.SOURCE);
        } else {
            gifRequestBuilder.a(DiskCacheStrategy.SOURCE);
        }

        if (imageViewScaleType != null) {
            if (gifRequestBuilder == null) {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    gifRequestBuilder = requestManager.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    gifRequestBuilder = requestManager.a();
                }
            } else {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    gifRequestBuilder.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    gifRequestBuilder.a();
                }
            }
        }

        // The loop count picks the target. -1 loads straight into the ImageView, while any other
        // value wraps the view in a GlideDrawableImageViewTarget with that count, with 0 raised to
        // 1. For example, loopCount 3 passes 3 and loopCount 0 passes 1.
        if (gifRequestBuilder == null) {
            if (loopCount == -1) {
                //要去一直循环的
                requestManager.a(imageView);
            } else {
                requestManager.b(new GlideDrawableImageViewTarget(imageView, loopCount == 0 ? 1 :
                        loopCount));
            }
        } else if (loopCount == -1) {
            gifRequestBuilder.a(imageView);
        } else {
            gifRequestBuilder.b(new GlideDrawableImageViewTarget(imageView, loopCount == 0 ? 1 :
                    loopCount));
        }
    }

    /**
     * 加载图片url若为gif返回true 其他类型都返回false
     */
    public boolean isLoadGif(String url) {
        // The suffix must sit at the very end and is matched case-sensitively. "a/b.gif" and
        // "a/b.gif!S" give true, while "a/b.GIF" or "a/b.gif?v=1" give false, and a null or empty
        // url gives false.
        return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".gif!M") ||
                url.endsWith(".gif!L") || url.endsWith(".gif!S"));
    }

    //--------------------------------------------------------------------------------------------------

    /**
     * 基本的加载图片的方法
     * 可以设置自定义循环次数了
     * 即支持gif 也支持普通图片了,若是要加载gif则url一定要以gif结尾!!!
     *
     * @param requestManager     使用处的RequestManager
     * @param url                资源地址
     * @param imageView          目标imageView
     * @param width              控件宽
     * @param height             控件高
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  设置缓存方案,可以为null
     * @param imageViewScaleType imageview的居中方式,可以为null
     * @param loopCount          循环次数 0时为1 -1则无限循环
     */
    public void loadImageBase(RequestManager requestManager,
                              String url, ImageView imageView, int width, int height, Object
                                      normal, Object fail,
                              DiskCacheStrategy diskCacheStrategy,
                              ImageView.ScaleType imageViewScaleType, int loopCount) {
        // The suffix check reads the raw url, but transformUrl only swaps the scheme, so the
        // outcome is the same either way; both branches receive the transformed URL. The gif
        // branch converts the request via .j() into the GifTypeRequest the gif helper takes and
        // passes loopCount along, while the drawable branch has no loop handling.
        if (isLoadGif(url)) {
            loadImageBaseGif(requestManager.a(transformUrl(url)).j(), imageView, width, height,
                    normal, fail, diskCacheStrategy, imageViewScaleType, loopCount);
        } else {
            loadImageBaseDrawable(requestManager.a(transformUrl(url)), imageView, width, height,
                    normal, fail, diskCacheStrategy, imageViewScaleType);
        }
    }


    //----------------------------------------------------------------------------------------------------------------------------
    /**
     * 加载bitmp资源 目标view的控制权在用户手上
     *
     * @param requestManager     使用处的RequestManager
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  设置缓存方案,可以为null
     * @param imageViewScaleType imageview的居中方式,可以为null
     */
    private void loadImageWithTargetBaseBitmap(BitmapTypeRequest requestManager, Object normal,
                                               Object fail, DiskCacheStrategy diskCacheStrategy,
                                               ImageView.ScaleType imageViewScaleType, SimpleTarget<?>
                                                       simpleTarget) {
        // Target variants have no size step, so the builder is first assigned directly at the
        // placeholder step.
        BitmapRequestBuilder bitmapRequestBuilder = null;
        if (fail != null && normal != null) {
            if (fail instanceof Integer && normal instanceof Integer) {
                bitmapRequestBuilder = requestManager.c((int) normal).e((int) fail).f();
            } else if (fail instanceof Drawable && normal instanceof Drawable) {
                bitmapRequestBuilder = requestManager.a((Drawable) normal).c((Drawable) fail)
                        .f();
            }
        }
        if (diskCacheStrategy != null) {
            if (bitmapRequestBuilder == null) {
                bitmapRequestBuilder = requestManager.a(diskCacheStrategy);
            } else {
                bitmapRequestBuilder.a(diskCacheStrategy);
            }
        }
        if (imageViewScaleType != null) {
            if (bitmapRequestBuilder == null) {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    bitmapRequestBuilder = requestManager.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    bitmapRequestBuilder = requestManager.a();
                }
            } else {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    bitmapRequestBuilder.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    bitmapRequestBuilder.a();
                }
            }
        }
        // With every option skipped, the bare BitmapTypeRequest is sent to the caller's
        // SimpleTarget, which receives the result and handles any view update itself.
        if (bitmapRequestBuilder == null) {
            requestManager.b(simpleTarget);
        } else {
            bitmapRequestBuilder.b(simpleTarget);
        }
    }

    /**
     * 加载drawable资源 目标view的控制权在用户手上
     *
     * @param requestManager     使用处的RequestManager
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  设置缓存方案,可以为null
     * @param imageViewScaleType imageview的居中方式,可以为null
     */
    private void loadImageWithTargetBaseDrawable(DrawableTypeRequest requestManager, Object normal,
                                                 Object fail, DiskCacheStrategy diskCacheStrategy,
                                                 ImageView.ScaleType imageViewScaleType, SimpleTarget<?>
                                                         simpleTarget) {
        // Mirrors the bitmap variant step for step, differing only in the request and builder
        // types.
        DrawableRequestBuilder drawableRequestBuilder = null;
        if (fail != null && normal != null) {
            if (fail instanceof Integer && normal instanceof Integer) {
                drawableRequestBuilder = requestManager.c((int) normal).e((int) fail).f();
            } else if (fail instanceof Drawable && normal instanceof Drawable) {
                drawableRequestBuilder = requestManager.a((Drawable) normal).c((Drawable) fail)
                        .f();
            }
        }
        if (diskCacheStrategy != null) {
            if (drawableRequestBuilder == null) {
                drawableRequestBuilder = requestManager.a(diskCacheStrategy);
            } else {
                drawableRequestBuilder.a(diskCacheStrategy);
            }
        }
        if (imageViewScaleType != null) {
            if (drawableRequestBuilder == null) {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    drawableRequestBuilder = requestManager.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    drawableRequestBuilder = requestManager.a();
                }
            } else {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    drawableRequestBuilder.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    drawableRequestBuilder.a();
                }
            }
        }
        if (drawableRequestBuilder == null) {
            requestManager.b(simpleTarget);
        } else {
            drawableRequestBuilder.b(simpleTarget);
        }
    }

    /**
     * 加载gif资源 目标view的控制权在用户手上
     *
     * @param requestManager     使用处的RequestManager
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  设置缓存方案,可以为null
     * @param imageViewScaleType imageview的居中方式,可以为null
     */
    private void loadImageWithTargetBaseGif(GifTypeRequest requestManager, Object normal,
                                            Object fail, DiskCacheStrategy diskCacheStrategy,
                                            ImageView.ScaleType imageViewScaleType, SimpleTarget<?>
                                                    simpleTarget) {
        // Unlike loadImageBaseGif, this honours the caller's diskCacheStrategy, so a null strategy
        // sets none instead of forcing SOURCE.
        GifRequestBuilder gifRequestBuilder = null;
        if (fail != null && normal != null) {
            if (fail instanceof Integer && normal instanceof Integer) {
                gifRequestBuilder = requestManager.c((int) normal).e((int) fail).f();
            } else if (fail instanceof Drawable && normal instanceof Drawable) {
                gifRequestBuilder = requestManager.a((Drawable) normal).c((Drawable) fail).f();
            }
        }
        if (diskCacheStrategy != null) {
            if (gifRequestBuilder == null) {
                gifRequestBuilder = requestManager.a(diskCacheStrategy);
            } else {
                gifRequestBuilder.a(diskCacheStrategy);
            }
        }

        if (imageViewScaleType != null) {
            if (gifRequestBuilder == null) {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    gifRequestBuilder = requestManager.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    gifRequestBuilder = requestManager.a();
                }
            } else {
                if (imageViewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    gifRequestBuilder.c();
                } else if (imageViewScaleType == ImageView.ScaleType.FIT_CENTER) {
                    gifRequestBuilder.a();
                }
            }
        }

        if (gifRequestBuilder == null) {
            requestManager.b(simpleTarget);
        } else {
            gifRequestBuilder.b(simpleTarget);
        }

    }

    /**
     * 加载图片的方法
     * 使用imageviewTarget
     * 即支持gif 也支持普通图片了,若是要加载gif则url一定要以gif结尾!!!
     *
     * @param requestManager     使用处的RequestManager
     * @param url                资源地址
     * @param imageType          图片的类型 是bitmap gif 还是普通的drawable 所有需要的类型都在其中去找
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  设置缓存方案,可以为null
     * @param imageViewScaleType imageview的居中方式,可以为null
     */
    public void loadImageWithTargetBase(RequestManager requestManager, String url, String
            imageType, Object normal, Object fail, DiskCacheStrategy diskCacheStrategy, ImageView
                                                .ScaleType imageViewScaleType,
                                        SimpleTarget<?> simpleTarget) {

        // A GIF suffix overrides whatever imageType the caller passed, e.g. imageType "bitmap"
        // with "x.gif" still takes the gif path.
        if (isLoadGif(url)) {
            imageType = TYPE_GIF;
        }
        // A null or empty imageType and TYPE_BITMAP both go to the bitmap path, and TYPE_GIF goes
        // to the gif path. Any other string, including differently cased names, goes to the
        // drawable path.
        if (!TextUtils.isEmpty(imageType)) {
            if (TextUtils.equals(imageType, TYPE_BITMAP)) {
                loadImageWithTargetBaseBitmap(requestManager.a(transformUrl(url)).i(), normal, fail,
                        diskCacheStrategy, imageViewScaleType, simpleTarget);
            } else if (TextUtils.equals(imageType, TYPE_GIF)) {
                loadImageWithTargetBaseGif(requestManager.a(transformUrl(url)).j(), normal, fail,
                        diskCacheStrategy, imageViewScaleType, simpleTarget);
            } else {
                loadImageWithTargetBaseDrawable(requestManager.a(transformUrl(url)), normal, fail,
                        diskCacheStrategy, imageViewScaleType, simpleTarget);
            }
        } else {
            loadImageWithTargetBaseBitmap(requestManager.a(transformUrl(url)).i(), normal, fail,
                    diskCacheStrategy, imageViewScaleType, simpleTarget);
        }
    }


    /**
     * 开关打开时, 又拍云的https图片地址转成http, 其他情况直接返回原始的url
     */
    public String transformUrl(String url) {
        // The url comes back unchanged unless the switch is on and the url both contains the
        // marker and starts with "https".
        String reUrl = url;
        // The switch is read from CommonSharedPreferenceManager on every call, so toggling it
        // affects later loads without re-running init.
        if (CommonSharedPreferenceManager.getInstance().getUpaiyunHttpsSwitch()) {
            if (url != null && url.contains("upaiyun") && url.startsWith("https")) {
                //变成http
                reUrl = "http" + url.substring(5);
            }
        }
        return reUrl;
    }

    //------------------------------------------------------------------------------------------------------
    /**
     * 基本的加载图片的方法
     * 可以设置自定义循环次数了
     */
    public void loadImageBase(RequestManager requestManager,
                              GlideUrl url, ImageView imageView, int width, int height, Object
                                      normal, Object fail,
                              DiskCacheStrategy diskCacheStrategy,
                              ImageView.ScaleType imageViewScaleType, int loopCount) {
        // The gif check reads the String from url.c(), while the GlideUrl itself reaches the
        // request as given, without the transformUrl rewrite the String overload applies.
        if (isLoadGif(url.c())) {
            loadImageBaseGif(requestManager.a(url).j(), imageView, width, height,
                    normal, fail, diskCacheStrategy, imageViewScaleType, loopCount);
        } else {
            loadImageBaseDrawable(requestManager.a(url), imageView, width, height,
                    normal, fail, diskCacheStrategy, imageViewScaleType);
        }
    }


    /**
     * 加载图片的方法
     * 使用imageviewTarget
     * 即支持gif 也支持普通图片了,若是要加载gif则url一定要以gif结尾!!!
     *
     * @param requestManager     使用处的RequestManager
     * @param url                资源地址
     * @param imageType          图片的类型 是bitmap gif 还是普通的drawable 所有需要的类型都在其中去找
     * @param normal             loading 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param fail               fail 图片资源id 可能是id 或者drawable但是不能够mixed
     * @param diskCacheStrategy  设置缓存方案,可以为null
     * @param imageViewScaleType imageview的居中方式,可以为null
     */
    public void loadImageWithTargetBase(RequestManager requestManager, GlideUrl url, String
            imageType, Object normal, Object fail, DiskCacheStrategy diskCacheStrategy,
                                        ImageView
                                                .ScaleType imageViewScaleType,
                                        SimpleTarget<?> simpleTarget) {

        // Uses the same dispatch as the String overload, except the GlideUrl reaches the request
        // untouched and only the suffix check reads url.c().
        if (isLoadGif(url.c())) {
            imageType = TYPE_GIF;
        }
        if (!TextUtils.isEmpty(imageType)) {
            if (TextUtils.equals(imageType, TYPE_BITMAP)) {
                loadImageWithTargetBaseBitmap(requestManager.a(url).i(), normal, fail,
                        diskCacheStrategy, imageViewScaleType, simpleTarget);
            } else if (TextUtils.equals(imageType, TYPE_GIF)) {
                loadImageWithTargetBaseGif(requestManager.a(url).j(), normal, fail,
                        diskCacheStrategy, imageViewScaleType, simpleTarget);
            } else {
                loadImageWithTargetBaseDrawable(requestManager.a(url), normal, fail,
                        diskCacheStrategy, imageViewScaleType, simpleTarget);
            }
        } else {
            loadImageWithTargetBaseBitmap(requestManager.a(url).i(), normal, fail,
                    diskCacheStrategy, imageViewScaleType, simpleTarget);
        }
    }

    /**
     * 这个类中有getSize和recycle方法,可以使用个它们计算gif的大小
     * 也可是提前停止gif的加载
     */
    static class MyDrawableResource implements Resource<GifDrawable> {
        /**
         * Wraps one GifDrawable for Glide's Resource contract; get returns the same instance on
         * every call.
         */
        private GifDrawable drawable;

        public MyDrawableResource(GifDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getSize() {
            // The size reported to Glide is drawable.j(), cast to int.
            return (int) drawable.j();
        }

        @Override
        public void recycle() {
            // Playback is stopped before r() is called, so recycling a drawable that is still
            // animating halts it first.
            drawable.stop();
            drawable.r();
        }

        @Override
        public GifDrawable get() {
            return drawable;
        }
    }

    /**
     * Turns the fully buffered bytes from the stream decoder into a GifDrawable, as the
     * transcoding step of the gifGlide chain.
     */
    private static class GifDrawableByteTranscoder implements ResourceTranscoder<byte[],
            GifDrawable> {
        // ResourceTranscoder
        @Override
        public String getId() {
            // The fully qualified class name is the identifier Glide receives, so renaming or
            // moving this class changes it.
            return GifDrawableByteTranscoder.class.getName();
        }

        // ResourceTranscoder
        @Override
        public Resource<GifDrawable> transcode(Resource<byte[]> toTranscode) {
            GifDrawable drawable = null;
            try {
                // The GifDrawable is built straight from the byte array; an IOException from that
                // constructor makes transcode return null, and no resource is produced.
                drawable = new GifDrawable(toTranscode.get());
                return new MyDrawableResource(drawable);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Reads the whole stream into memory and ignores width and height, so the GIF bytes reach the
     * transcoder intact.
     */
    private static class StreamByteArrayResourceDecoder implements ResourceDecoder<InputStream,
            byte[]> {
        // ResourceDecoder
        @Override
        public Resource<byte[]> decode(InputStream source, int width, int height)
                throws IOException {
            // Copies in 1024-byte chunks, writing only the count each read returns. For example, a
            // 2500-byte stream is copied as 1024, 1024 and 452 bytes before read returns -1.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size;
            while ((size = source.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
            return new BytesResource(output.toByteArray());
        }

        // ResourceDecoder
        @Override
        public String getId() {
            // Like the transcoder, this decoder is identified by its class name, so renaming it
            // changes the identifier.
            return StreamByteArrayResourceDecoder.class.getName();
        }
    }
}
