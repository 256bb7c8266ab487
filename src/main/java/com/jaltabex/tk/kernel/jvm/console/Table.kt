/*
 * Renders a header row and data rows of arbitrary values as a text table drawn with box
 * characters. The constructor turns every value into a string, checks that all rows have the same
 * column count, and creates one ColumnStyle per column. render splits each cell on newlines and
 * sizes each column to its longest line. It can then shrink or grow flex-weighted columns toward
 * maxWidth, re-wrap lines that are too long, and write borders and text into a pre-sized char
 * array through Buffer. maxWidth, fill and the column styles are read on each render call, so set
 * them before rendering.
 */
package com.jaltabex.tk.kernel.jvm.console

import com.jaltabex.tk.kernel.jvm.Buffer
import com.jaltabex.tk.kernel.jvm.CharBuffer
import com.jaltabex.tk.kernel.jvm.forEach
import com.jaltabex.tk.kernel.jvm.forEachIndexed
import com.jaltabex.tk.kernel.jvm.nothrows
import com.jaltabex.tk.kernel.jvm.splitByLength
import com.jaltabex.tk.kernel.jvm.write
import kotlin.math.floor

/**
 * 表格类
 */
open class Table(headers: List<Any?>? = null, datas: List<List<Any?>>? = null) {
    /**
     * 内部的列样式
     */
    class ColumnStyle {
        /**
         * Used only in render, where the sum across columns must not exceed maxWidth.
         */
        var fixedWidth = 0
        /**
         * Weight of this column in the width change, which is flex times the per-unit amount. Zero
         * keeps the column's natural width.
         */
        var flex = 0
    }

    /**
     * 表格的控制符
     */
    enum class TABLE_SYMBOL(val symbol:Char){
        /**
         * Symbols come in groups of four, one per horizontal line kind (top, header separator, row
         * separator, bottom): left corner, fill, column junction and right corner, passed in that
         * order's roles to renderLineBorders.
         */
        LEFT_TOP           ('╔'),
        MID_TOP            ('╤'),
        RIGHT_TOP          ('╗'),
        TOP                ('═'),
        LEFT_HEADER_MID    ('╠'),
        MID_HEADER_MID     ('╪'),
        RIGHT_HEADER_MID   ('╣'),
        HEADER_MID         ('═'),
        LEFT_ROW_MID       ('╟'),
        MID_ROW_MID        ('┼'),
        RIGHT_ROW_MID      ('╢'),
        ROW_MID            ('─'),
        LEFT_ROW           ('║'),
        RIGHT_ROW          ('║'),
        MID_ROW            ('│'),
        LEFT_BOTTOM        ('╚'),
        MID_BOTTOM         ('╧'),
        RIGHT_BOTTOM       ('╝'),
        BOTTOM             ('═'),
        /**
         * Ends every output line, and is counted as one char per line when the buffer is sized.
         */
        LINEBREAK          ('\n'),
    }

    /**
     * 表格的宽度，默认为0表示不限制，如果设置了这个值，在渲染时默认会自动计算并调整各冽的宽度以适应表格的超度
     * 如果渲染后的实际宽度大于这个值，会尝试设置了可伸缩的列进行缩小以适当表格的宽度
     * 如果渲染后的实际宽度小于这个值，并且设置了[fill],会尝试设置了可伸缩的列进行放大并填充到这个宽度
     */
    var maxWidth = 0

    /**
     * 表格内各个冽的样式
     */
    val styleColumns: List<ColumnStyle>?

    /**
     * 表格的列数
     */
    val countColumns: Int

    /**
     * 数据行的数量
     */
    val countDataRows: Int

    private val _headers: List<String>?
    private val _datas: List<List<String>>?

    /**
     * 是否在表格需要时填充，默认为false。
     * 如果设置了最大宽度[maxWidth]，并且填充为true，则在渲染时，如果表格的实际长度小于最大长度，会尝试通过可伸缩列[flex]的调整填充到最大宽度[maxWidth]
     */
    var fill = false

    init {
        // A null header or cell becomes an empty string, so render never sees null.
        _headers = headers?.map { it?.toString() ?: "" }
        _datas = datas?.map { i -> i.map { ii ->   ii?.toString() ?: "" }}
        // Only the first data row is compared with the headers, because the next check already
        // forces every data row to the first row's size.
        if(!headers.isNullOrEmpty() && !datas.isNullOrEmpty()){
            if(headers.size != datas[0].size)throw IllegalArgumentException("表头的数量和数据数量不一致")
        }
        if(!datas.isNullOrEmpty()){
            val size = datas[0].size
            if(datas.any { it.size != size }){
                throw IllegalArgumentException("数据行数量不一致")
            }
        }

        // A non-null header list decides the column count even when data is present. Otherwise the
        // first data row decides it, and with neither there are no styles and countColumns is 0.
        styleColumns = when {
            headers != null -> headers.map { ColumnStyle() }
            datas != null -> datas.firstOrNull()?.map { ColumnStyle() }
            else -> null
        }

        countColumns = styleColumns?.size ?: 0
        countDataRows = _datas?.size ?: 0
    }

    /**
     * 将这个表格渲染为字符串
     */
    fun render():String{
        // Both lists empty or null produce an empty string before any buffer is sized.
        if(_headers.isNullOrEmpty() && _datas.isNullOrEmpty())return ""
        val tables = mutableListOf<List<List<String>>>()
        _headers?.let { headers ->
            tables.add(headers.map { it.split("\n") })
        }

        _datas?.let { datas ->
            tables.addAll(datas.map { row -> row.map { it.split("\n")} })
        }

        // 存放所有的表格，分为表头和数据行
        val lines = tables.toList()

        // 下面维护每一列的宽度
        val lens = mutableListOf<Int>()

        // Widths start at 0 and only grow to the longest line seen, so a column whose cells are
        // all empty keeps width 0.
        for(i in 0 until countColumns)lens.add(0)

        // 计算每一列的宽度
        lines.forEach { row ->
            row.forEachIndexed { index, cell ->
                var len = lens[index]
                cell.forEach {
                    len = maxOf(len,it.length)
                }
                lens[index] = len
            }
        }

        /**
         * 渲染之前，所有冽的宽度总和
         */
        val allWidth = lens.sum()

        // 修改所有的冽到指定的宽度
        if(maxWidth > 0){
            // 检查所有列的固定宽度之和是否超出最大宽度
            val minWidth = this.styleColumns?.sumOf { it.fixedWidth } ?: 0
            // The fixed widths are checked even when the natural width already fits.
            if(minWidth > maxWidth)throw IllegalArgumentException("设置的表格最大宽度小于一行的最小宽度")
            if(allWidth > maxWidth){
                // 如果渲染后的实际宽度大于这个值，会尝试设置了可伸缩的列进行缩小以适当表格的宽度
                val width = allWidth - maxWidth
                val total = styleColumns?.sumOf { it.flex } ?: 0
                if(total == 0) throw IllegalArgumentException("没有设置可以伸缩的列")
                // The excess is split per flex unit and rounded down. For example, widths [10,20],
                // maxWidth 25 and flex [1,1] give an excess of 5 and 2 per unit, so the widths
                // become [8,18].
                val radio = floor((width.toFloat() / total)).toInt()
                lens.indices.forEach { i ->
                    val c = this@Table.styleColumns?.get(i)?.flex ?: 0
                    lens[i] = lens[i] - radio * c
                }
            }else if(allWidth < maxWidth){
                // Without fill, a narrower table keeps its natural widths.
                if(fill){
                    // 如果渲染后的实际宽度小于这个值，并且设置了[fill],会尝试设置了可伸缩的列进行放大并填充到这个宽度
                    val width = maxWidth - allWidth
                    val total = styleColumns?.sumOf { it.flex } ?: 0
                    if(total == 0) throw IllegalArgumentException("没有设置可以伸缩的列")
                    // For example, widths [4,6], maxWidth 20 and flex [0,2] give 10 spare, 5 per
                    // unit and widths [4,16].
                    val radio = floor((width.toFloat() / total)).toInt()
                    lens.indices.forEach { i ->
                        val c = this@Table.styleColumns?.get(i)?.flex ?: 0
                        lens[i] = lens[i] + radio * c
                    }
                }
            }
        }

        // This is the width after adjustment and is used to size the output buffer.
        val finalAllWidth = lens.sum()

        val linesTmp = mutableListOf<List<List<String>>>()

        lines.forEach { row ->
            val arr = mutableListOf<List<String>>()
            row.forEachIndexed { index, cell ->
                val len = lens[index]
                val cs = mutableListOf<String>()
                cell.forEach {
                    // Only lines wider than the adjusted column width are broken up with
                    // splitByLength, which can give the cell more physical lines than before.
                    if(it.length <= len){
                       cs.add(it)
                    }else{
                        cs.addAll(it.splitByLength(len))
                    }
                }
                arr.add(cs.toList())
            }
            linesTmp.add(arr)
        }

        // 每一个冽的绘制最要内容
        val finalTable = linesTmp

        // 横向有几列
        val x = finalTable[0].size

        // 预估竖向的宽度，即表格的行数
        var tmp = 0
        // Adds up the height of every table row, which is the line count of its tallest cell.
        finalTable.forEach {
            tmp += it.maxOf { it.size }
        }
        // This equals tmp + rows + 1: one border above each row, one bottom border, and the
        // content lines. For example, a header plus two data rows with heights 1, 2 and 1 gives
        // 3*2+1+(4-3) = 8 lines.
        val y = finalTable.size * 2 + 1 +  (tmp - finalTable.size)

        // Each output line holds the column widths, x+1 vertical borders and one line break, which
        // is why x + 2 is added.
        val chars = CharArray(y * (finalAllWidth + x + 2))
        // Filling with spaces means any cell area left unwritten shows as blank padding.
        chars.fill(' ')
        val buf = CharBuffer(chars)
        val cBuf = Buffer(buf)

        /**
         * 渲染一条横向的边框线
         */
        fun renderLineBorders(left: TABLE_SYMBOL, line: TABLE_SYMBOL, mid: TABLE_SYMBOL, right: TABLE_SYMBOL){
            lens.forEach { isLeft, isRight, width ->
                if (isLeft) cBuf.write(left.symbol)
                cBuf.write(line.symbol, width)
                cBuf.write(mid.symbol)
                if (isRight){
                    // The last column has already written a junction symbol, so the position steps
                    // back one and the right corner overwrites it.
                    cBuf.position -= 1
                    cBuf.write(right.symbol)
                    cBuf.write(TABLE_SYMBOL.LINEBREAK.symbol)
                }
            }
        }

        /**
         * 渲染某一行中各单元格的第[yy]行内容
         */
        fun renderLine(row: List<List<String>>, yy: Int){
            lens.forEachIndexed { isLeft, isRight, i, width ->
                if (isLeft) cBuf.write(TABLE_SYMBOL.LEFT_ROW.symbol)
                // A cell with fewer lines than the tallest cell in its row writes nothing for the
                // missing line.
                row[i].getOrNull(yy)?.also {
                    cBuf.write(it, true)
                }
                // Moving the position by the full width puts the next separator at the column's
                // right edge, whatever the text length.
                cBuf.position += width
                cBuf.write(TABLE_SYMBOL.MID_ROW.symbol)
                if (isRight){
                    cBuf.position -= 1
                    cBuf.write(TABLE_SYMBOL.RIGHT_ROW.symbol)
                    cBuf.write(TABLE_SYMBOL.LINEBREAK.symbol)
                }
            }
        }

        renderLineBorders(TABLE_SYMBOL.LEFT_TOP, TABLE_SYMBOL.TOP, TABLE_SYMBOL.MID_TOP, TABLE_SYMBOL.RIGHT_TOP)

        val headerIndex:Int
        /**
         * 渲染表头
         */
        if(!_headers.isNullOrEmpty()){
            // A header means finalTable[0] is the header row and data rows start at 1. With no
            // header, headerIndex -1 makes the loop start at 0.
            headerIndex = 0
            val maxY = finalTable[0].maxOf { it.size }
            for(yy in 0 until maxY){
                renderLine(finalTable[0], yy)
            }
            if(!_datas.isNullOrEmpty()){
                renderLineBorders(TABLE_SYMBOL.LEFT_HEADER_MID, TABLE_SYMBOL.HEADER_MID, TABLE_SYMBOL.MID_HEADER_MID, TABLE_SYMBOL.RIGHT_HEADER_MID)
            }else{
                // With only a header, the bottom border closes the table right after it.
                renderLineBorders(TABLE_SYMBOL.LEFT_BOTTOM, TABLE_SYMBOL.BOTTOM, TABLE_SYMBOL.MID_BOTTOM, TABLE_SYMBOL.RIGHT_BOTTOM)
            }
        }else{
            headerIndex = -1
        }

        /**
         * 渲染内容行
         */
        for(i in (headerIndex + 1) until finalTable.size){
            val maxY = finalTable[i].maxOf { it.size }
            for(yy in 0 until maxY){
                renderLine(finalTable[i], yy)
            }
            // The last table row gets the bottom border, and every other row gets the thin row
            // separator.
            if(i + 1 == finalTable.size){
                renderLineBorders(TABLE_SYMBOL.LEFT_BOTTOM, TABLE_SYMBOL.BOTTOM, TABLE_SYMBOL.MID_BOTTOM, TABLE_SYMBOL.RIGHT_BOTTOM)
            }else{
                renderLineBorders(TABLE_SYMBOL.LEFT_ROW_MID, TABLE_SYMBOL.ROW_MID, TABLE_SYMBOL.MID_ROW_MID, TABLE_SYMBOL.RIGHT_ROW_MID)
            }
        }
        return cBuf.toString()
    }

    override fun toString(): String {
        // render can throw IllegalArgumentException when maxWidth cannot be met. toString passes
        // render to nothrows with "" as its default.
        return nothrows("") { render() }
    }


}
