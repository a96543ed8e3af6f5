package com.galbeto.fauna.doduo.weex

/**
 * The name() of each constant is its exact spelling. Renaming a constant changes that string.
 */
enum class WeexImageEventNameEnum {
    pick,//选择图片
    remove,
    upload, // 上传
    getTask, // 获取所有上传任务
    retry, // 重试某个任务
    deleteTask // 删除任务
}
