package com.jaltabex.lxy.ai.agents.chat.markwon

import android.content.Context
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.getDp
import io.noties.markwon.linkify.LinkifyPlugin
import io.noties.markwon.syntax.a_2
import unnamed.BlockQuotePlugin
import unnamed.CorePlugin
import unnamed.DefaultSyntaxTheme
import unnamed.ExtensionPlugin
import com.jaltabex.lxy.ai.agents.chat.markwon.Markwon
import unnamed.MarkdownNode
import unnamed.MarkwonPluginAdapter
import unnamed.PaintStyle
import unnamed.SpanStyleSet
import unnamed.StrikethroughPlugin
import unnamed.SyntaxPlugin
import unnamed.TablePlugin

/**
 * Relative heading text sizes, one per level from h1 to h6. A value of 1.0f leaves h4 at body text
 * size.
 */
private val HEADING_SIZES = floatArrayOf(
    1.3f, 1.2f, 1.1f, 1.0f, 0.83f, 0.67f
)

/**
 * Plugins are applied in the order listed. Links from markdown and from auto-linked text both
 * reach openLink through the resolver configured below.
 */
fun buildMarkwon(context: Context, openLink: (String) -> Unit): Markwon {
    return Markwon.builder(context)
        // markdown core
        .usePlugin(CorePlugin.create())
        // theme and link handling
        .usePlugin(object : MarkwonPluginAdapter() {
            override fun configureTheme(builder: PaintStyle.Builder) {
                // A zero top margin and a 1dp bottom margin keep headings tight against the text
                // around them.
                builder
                    .headingSizes(HEADING_SIZES)
                    .headingTopMargin(0.getDp())
                    .headingBottomMargin(1.getDp())
                    .underlineHeadings(false)
                    .linkColor(context.resources.getColor(R.color.new_ui_color_A1))
            }

            override fun configureConfiguration(builder: MarkdownNode.Builder) {
                // A new resolver is created on each build and bound to this call's openLink.
                builder.linkResolver(InternalBrowserResolver(openLink))
            }
        })
        .usePlugin(ExtensionPlugin.create())
        // render code/syntax highlighting
        .usePlugin(
            SyntaxPlugin.create(
                SpanStyleSet(DefaultSyntaxTheme()),
                a_2.h(0)
            )
        )
        // render block quotes
        .usePlugin(
            BlockQuotePlugin.create(16.getDp()) { config ->
                config
                    .enabled(true)
                    .startPadding(2)
                    .endPadding(2)
            }
        )
        // render tables
        .usePlugin(TablePlugin.create(context))
        // render ~~strikethrough~~
        .usePlugin(StrikethroughPlugin.create())
        // auto-link text urls
        .usePlugin(LinkifyPlugin.create())
        .build()
}
