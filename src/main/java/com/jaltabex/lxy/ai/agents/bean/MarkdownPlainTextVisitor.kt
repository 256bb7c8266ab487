package com.jaltabex.lxy.ai.agents.bean

import unnamed.BaseNodeVisitor
import unnamed.Cell
import unnamed.NewLineNode
import unnamed.TextNode
import unnamed.VisitableNode

/**
 * Soft breaks become spaces and hard breaks become newlines, flattening markdown to text.
 */
class MarkdownPlainTextVisitor(private val sb: StringBuilder) : BaseNodeVisitor() {
    override fun visit(text: Cell) {
        sb.append(text.getLiteral())
    }

    override fun visit(softLineBreak: VisitableNode) {
        sb.append(" ")
    }

    override fun visit(hardLineBreak: NewLineNode) {
        sb.append("\n")
    }

    override fun visit(paragraph: TextNode) {
        // Children are visited first so the blank line comes after the paragraph text.
        super.visit(paragraph)
        sb.append("\n\n")
    }
}
