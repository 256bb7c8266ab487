/*
 * Receives page progress, start, finish and error events from the web clients; subclasses
 * implement all four.
 */
package com.zennora.business.core.web;

public abstract class WebDelegate {

    public abstract void onProgressChanged(int progress);

    public abstract void onPageStarted();

    public abstract void onReceivedError();

    public abstract void onPageFinished();
}
