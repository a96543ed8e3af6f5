/*
 * Wraps the RxDownload singleton in static methods that check arguments, build a stream and
 * subscribe it with the caller's callbacks. Most methods first reject empty strings and null
 * callbacks by returning null or doing nothing, without calling any callback. They then ask
 * RxDownload.getInstance for the instance using the shared static context, which stays null until
 * setContext receives a non-null value. The download, start, pause and cancel methods subscribe on
 * Schedulers.b() and deliver results on the Android main thread. The batch, event, record and
 * delete methods add no schedulers, so their callbacks run wherever the source emits. Only the
 * download methods and observeEvents return their Disposable for later release through dispose.
 */
package com.galbeto.fauna.rxdownload;

import android.content.Context;
import android.text.TextUtils;

import com.galbeto.fauna.rxdownload.db.DataBaseHelper;
import com.galbeto.fauna.rxdownload.entity.DownloadBean;
import com.galbeto.fauna.rxdownload.entity.DownloadEvent;
import com.galbeto.fauna.rxdownload.entity.DownloadRecord;
import com.galbeto.fauna.rxdownload.entity.DownloadStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 下载工具类 - 基于RxDownload框架
 */
public class DownloadUtil {

    /**
     * Process-wide context that every call passes to RxDownload.getInstance or
     * DataBaseHelper.getInstance; only setContext writes it.
     */
    private static Context context;

    /**
     * 初始化上下文，为null时忽略
     */
    public static void setContext(Context context) {
        // A null argument is ignored, so once set, the context can be replaced by another non-null
        // one but never cleared.
        if (context != null){
            DownloadUtil.context = context;
        }
    }

    /**
     * 基础下载 - 使用默认保存路径和文件名
     */
    public static Disposable download(String url, Consumer<DownloadStatus> nextConsumer , Consumer<Throwable> errorConsumer, Action completeAction){
        // Any missing argument gives null instead of an exception, and none of the callbacks runs;
        // the result can still go to dispose, which accepts null.
        if (TextUtils.isEmpty(url) || nextConsumer == null || errorConsumer == null || completeAction == null){
            return null;
        }
        // The download work is subscribed on the Schedulers.b() scheduler, and its status, error
        // and completion callbacks are delivered on the main thread; disposing the returned
        // Disposable stops them.
        return RxDownload.getInstance(context)
                .download(url)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer , completeAction);
    }

    /**
     * 自定义文件名下载
     * @param url 下载链接
     * @param saveName 保存文件名
     */
    public static Disposable downloadWithName(String url, String saveName, Consumer<DownloadStatus> nextConsumer , Consumer<Throwable> errorConsumer, Action completeAction){
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveName) || nextConsumer == null || errorConsumer == null || completeAction == null){
            return null;
        }
        return RxDownload.getInstance(context)
                .downloadWithName(url , saveName)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer , completeAction);
    }

    /**
     * 自定义路径和文件名下载
     * @param url 下载链接
     * @param saveName 保存文件名
     * @param savePath 保存路径
     */
    public static Disposable downloadToPath(String url,String saveName, String savePath , Consumer<DownloadStatus> nextConsumer , Consumer<Throwable> errorConsumer, Action completeAction){
        // url, saveName and savePath must all be non-empty, one more check than downloadWithName,
        // which takes no path.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveName) || TextUtils.isEmpty(savePath) || nextConsumer == null || errorConsumer == null || completeAction == null){
            return null;
        }
        return RxDownload.getInstance(context)
                .downloadToPath(url, saveName, savePath)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer , completeAction);
    }

    /**
     * 使用DownloadBean下载
     * @param bean 下载实体类
     */
    public static Disposable downloadBean(DownloadBean bean, Consumer<DownloadStatus> nextConsumer , Consumer<Throwable> errorConsumer, Action completeAction){
        // Only the bean reference is checked here; its fields go to RxDownload as they are.
        if (bean == null || nextConsumer == null || errorConsumer == null || completeAction == null){
            return null;
        }
        return RxDownload.getInstance(context)
                .downloadBean(bean)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer , completeAction);
    }

    /**
     * 启动指定URL的下载任务
     * @param url 下载链接
     */
    public static void start(String url, Consumer<Object> nextConsumer , Consumer<Throwable> errorConsumer){
        // The subscription is not returned, so the caller cannot stop these callbacks, and invalid
        // input returns silently without invoking errorConsumer; the same holds for pauseTask,
        // cancelTask and cancelBean.
        if (TextUtils.isEmpty(url) || nextConsumer == null || errorConsumer == null){
            return;
        }
        RxDownload.getInstance(context)
                .start(url)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer);
    }

    /**
     * 暂停指定文件的下载任务
     * @param url 下载链接
     * @param saveName 保存文件名
     */
    public static void pauseTask(String url, String saveName, Consumer<Object> nextConsumer , Consumer<Throwable> errorConsumer){
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveName)|| nextConsumer == null || errorConsumer == null){
            return;
        }
        RxDownload.getInstance(context)
                .pauseTask(url, saveName)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer);
    }

    /**
     * 取消下载任务
     * @param url 下载链接
     * @param saveName 保存文件名
     * @param savePath 保存路径
     */
    public static void cancelTask(String url, String saveName, String savePath, Consumer<Object> nextConsumer , Consumer<Throwable> errorConsumer){
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveName) || TextUtils.isEmpty(savePath)|| nextConsumer == null || errorConsumer == null){
            return;
        }
        RxDownload.getInstance(context)
                .cancelTask(url, saveName, savePath)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer);
    }

    /**
     * 使用DownloadBean取消下载
     * @param bean 下载实体
     */
    public static void cancelBean(DownloadBean bean, Consumer<Object> nextConsumer , Consumer<Throwable> errorConsumer){
        if (bean == null || nextConsumer == null || errorConsumer == null){
            return;
        }
        RxDownload.getInstance(context)
                .cancelBean(bean)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextConsumer , errorConsumer);
    }

    /**
     * 启动指定URL数组的下载任务
     * @param urls 下载链接数组
     */
    public static void startBatchArray(String url ,Consumer<Object> nextConsumer , Consumer<Throwable> errorConsumer ,String[] urls){
        // Both the single url and a non-empty urls array are required. Unlike start, no
        // subscribeOn or observeOn is applied, so the consumers run on whatever thread
        // RxDownload's stream emits on.
        if (TextUtils.isEmpty(url) || nextConsumer == null || errorConsumer == null || urls == null || urls.length == 0) {
            return;
        }
        RxDownload.getInstance(context)
                .startBatchArray(url, urls)
                .subscribe(nextConsumer, errorConsumer);
    }

    /**
     * 启动指定url的下载任务
     * @param beans 下载实体类列表
     */
    public static void startBatchList(String url,Consumer<Object> nextConsumer , Consumer<Throwable> errorConsumer ,List<DownloadBean> beans){
        if (TextUtils.isEmpty(url) || nextConsumer == null || errorConsumer == null || beans == null || beans.size() == 0) {
            return;
        }
        // RxDownload's startBatchList takes the list first and the url second, the reverse of this
        // method's parameter order.
        RxDownload.getInstance(context)
                .startBatchList(beans, url)
                .subscribe(nextConsumer, errorConsumer);
    }

    // ==================== 事件和状态 ====================

    /**
     * 监听下载事件（成功、失败等）
     * @param url 要监听的URL，为空时返回null
     * @param nextConsumer 事件回调
     */
    public static Disposable observeEvents(String url, Consumer<DownloadEvent> nextConsumer) {
        if (TextUtils.isEmpty(url) || nextConsumer == null) {
            return null;
        }
        // Returns the Disposable from subscribe; with no error consumer given, an error on this
        // stream goes to RxJava's global RxJavaPlugins error handler.
        return RxDownload.getInstance(context)
                .receiveDownloadEvents(url)
                .subscribe(nextConsumer);
    }

    // ==================== 工具类方法 ====================

    /**
     * 删除指定URL的下载任务
     * @param url 下载链接
     */
    public static void deleteTask(String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        // The empty subscribe() supplies no result or error callback, so the outcome of the
        // deletion is not reported to the caller.
        RxDownload.getInstance(context)
                .deleteTask(url)
                .subscribe();
    }

    /**
     * 按布尔标志处理指定URL的下载任务
     */
    public static void setSuspended(String url, boolean isSuspended) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        // The flag is passed through unchanged; as with deleteTask, the outcome is not reported.
        RxDownload.getInstance(context)
                .setSuspended(url, isSuspended)
                .subscribe();
    }

    /**
     * 取消订阅
     * @param disposable 要取消的订阅对象
     */
    public static void dispose(Disposable disposable) {
        // Null and already-disposed subscriptions are skipped, so this can be called more than
        // once on the same Disposable.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 获取所有下载记录
     */
    public static void observeAllRecords(Consumer<List<DownloadRecord>> nextConsumer) {
        // Records arrive through nextConsumer only; this variant supplies no error consumer.
        if (nextConsumer == null) {
            return;
        }
        RxDownload.getInstance(context)
                .getAllRecords()
                .subscribe(nextConsumer);
    }

    /**
     * 监听指定URL的下载记录
     * @param url 下载链接
     * @param nextConsumer 记录更新回调
     */
    public static void observeRecord(String url, Consumer<DownloadRecord> nextConsumer) {
        if (TextUtils.isEmpty(url) || nextConsumer == null) {
            return;
        }
        RxDownload.getInstance(context)
                .getRecord(url)
                .subscribe(nextConsumer);
    }

    /**
     * 获取所有下载记录，带错误和完成回调
     */
    public static void observeAllRecordsWithCompletion(Consumer<List<DownloadRecord>> nextConsumer, Consumer<Throwable> errorConsumer, Action completeAction){
        // Only nextConsumer is checked; errorConsumer and completeAction go to subscribe as given.
        if (nextConsumer == null) {
            return;
        }
        RxDownload.getInstance(context)
                .getAllRecords()
                .subscribe(nextConsumer, errorConsumer, completeAction);
    }

    // ==================== 文件操作 ====================

    /**
     * 获取已下载的文件
     * @param url 下载链接
     * @return 文件对象，未找到返回null
     */
    public static File getDownloadedFile(String url) {
        if (TextUtils.isEmpty(url)){
            return null;
        }
        // getFiles may return null, which becomes a null result; otherwise only the first entry of
        // the array is returned.
        File[] files = RxDownload.getInstance(context).getFiles(url);
        return files != null ? files[0] : null;
    }

    /**
     * 获取指定文件名的已下载文件
     * @param url 下载链接
     * @param saveName 保存文件名
     * @return 文件对象，参数为空时返回null
     */
    public static File getFile(String url, String saveName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveName)){
            return null;
        }
        File[] files = RxDownload.getInstance(context).getFilesByName(url, saveName);
        return files[0];
    }

    /**
     * 删除已下载的文件
     * @param url 下载链接
     */
    public static void deleteFile(String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        // Works through getDownloadedFile, so it removes at most that first file and touches no
        // download record or task.
        File file = getDownloadedFile(url);
        if (file != null && file.exists()) {
            try {
                // File.delete reports failure through its boolean result, which is not read; the
                // catch only covers exceptions thrown by the call.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取下载记录数量
     */
    public static int countRecords(String url) {
        // Reads the count directly from DataBaseHelper on the calling thread, bypassing
        // RxDownload; url is not checked and goes to getRecordCount as given.
        return DataBaseHelper.getInstance(context).getRecordCount(url);
    }
}
