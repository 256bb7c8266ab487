// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva.inter;

import android.graphics.Bitmap;

import com.yy.yyeva.mix.EvaResource;
import com.yy.yyeva.mix.EvaSrc;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Supplies the images and texts that an EVA video mixes into its frames. */
public interface IEvaFetchResource {

    void setImage(EvaResource resource, Function2<Bitmap, EvaSrc.FitType, Unit> result);

    void setText(EvaResource resource, Function1<EvaResource, Unit> result);

    void releaseSrc(List<EvaResource> resources);
}
