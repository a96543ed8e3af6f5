/*
 * Text normalising extensions: toHalfWidth maps full-width ASCII forms and the ideographic space
 * to half-width characters, and removeWhitespace deletes every run of regex whitespace.
 */
package com.galbeto.fauna.doduo.util

/**
 *   String 相关拓展 将String 转为半角
 */
private const val ideographicSpace = '\u3000'
private const val spaceChar = ' '
private const val asciiStart = '!'
private const val asciiEnd = '~'
private const val fullwidthStart = '\uFF01'
private const val fullwidthEnd = '\uFF5E'
private const val fullwidthOffset = '\uFEE0'



fun String?.toHalfWidth(): String? {
    this?.let {
        //1、读入待转换的字符串
        val ss = this.toCharArray()
        for (i in ss.indices) {
            //2、判断是否为全角，进行转换
            if (ss[i] == ideographicSpace) {
                ss[i] = spaceChar
            } else if (ss[i] in fullwidthStart..fullwidthEnd) {
                // Subtracting the offset moves U+FF01..U+FF5E onto U+0021..U+007E; for example,
                // U+FF21 minus U+FEE0 gives U+0041, 'A'.
                ss[i] = Char(ss[i] - fullwidthOffset)
            }

        }
        //3、转换结果重新拼成字符串
        return String(ss)
    }
    return null
}

/**
 * 消除生成字符串中间空格和回车
 */
fun String.removeWhitespace(): String {
    return this.replace(Regex("\\s+"), "")
}
