/*
 * Flattens a commonmark node tree into the caller's StringBuilder. Text literals are copied, soft
 * breaks become spaces, hard breaks become newlines, and each paragraph ends with a blank line.
 */
package com.jaltabex.lxy.ai.agents.bean

import org.commonmark.node.AbstractVisitor
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.Text

class MarkdownPlainTextVisitor(private val sb: StringBuilder) : AbstractVisitor() {
    override fun visit(text: Text) {
        sb.append(text.getLiteral())
    }

    override fun visit(softLineBreak: SoftLineBreak) {
        sb.append(" ")
    }

    override fun visit(hardLineBreak: HardLineBreak) {
        sb.append("\n")
    }

    override fun visit(paragraph: Paragraph) {
        // Children are visited first so that the separator comes after the paragraph's own text.
        super.visit(paragraph)
        sb.append("\n\n")
    }
}
