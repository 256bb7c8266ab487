/*
 * Builds the Markwon renderer for chat text, with core markdown, a theme for headings and links,
 * Prism4j code highlighting, LaTeX, tables, strikethrough and auto-linking. Each plugin is added
 * in turn to the builder, and build() puts them together into one instance. Tapped links never
 * open on their own: the configuration routes them through InternalBrowserResolver to the caller's
 * openLink.
 */
package com.jaltabex.lxy.ai.agents.chat.markwon

import android.content.Context
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.getDp
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.ext.latex.JLatexMathTheme
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import io.noties.markwon.syntax.Prism4jThemeDefault
import io.noties.markwon.syntax.SyntaxHighlightPlugin
import io.noties.prism4j.Prism4j
import unnamed.DefaultSyntaxTheme

/**
 * Six size multipliers, one for each heading level from h1 to h6, relative to the base text size:
 * h1 is 1.3x, h4 matches the body text, and h6 is 0.67x.
 */
private val HEADING_SIZES = floatArrayOf(
    1.3f, 1.2f, 1.1f, 1.0f, 0.83f, 0.67f
)

/**
 * Each call builds a new instance. openLink gets the raw link string of every tapped link,
 * including the URLs that LinkifyPlugin turns into links.
 */
fun buildMarkwon(context: Context, openLink: (String) -> Unit): Markwon {
    return Markwon.builder(context)
        // markdown core
        .usePlugin(CorePlugin.create())
        // theme and link handling
        .usePlugin(object : AbstractMarkwonPlugin() {
            override fun configureTheme(builder: MarkwonTheme.Builder) {
                // No break line under h1/h2 (headingBreakHeight 0) keeps headings tight against
                // the text around them.
                builder
                    .headingTextSizeMultipliers(HEADING_SIZES)
                    .headingBreakHeight(0)
                    .linkColor(context.resources.getColor(R.color.new_ui_color_A1))
            }

            // Replaces Markwon's default resolver, which opens links with an ACTION_VIEW intent,
            // so clicks go to openLink instead.
            override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                builder.linkResolver(InternalBrowserResolver(openLink))
            }
        })
        // inline parser, which the inline latex below needs
        .usePlugin(MarkwonInlineParserPlugin.create())
        // render code/syntax highlighting
        .usePlugin(
            SyntaxHighlightPlugin.create(
                Prism4j(DefaultSyntaxTheme()),
                Prism4jThemeDefault.create(0)
            )
        )
        // render latex, inline formulas included
        .usePlugin(
            JLatexMathPlugin.create(16.getDp().toFloat()) { config ->
                config.inlinesEnabled(true)
                // Inline formulas get a small symmetric padding that is zero on one axis, so they
                // sit closely within the line.
                config.theme().inlinePadding(JLatexMathTheme.Padding.symmetric(0, 2))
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
