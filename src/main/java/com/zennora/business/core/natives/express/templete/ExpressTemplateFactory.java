package com.zennora.business.core.natives.express.templete;

public class ExpressTemplateFactory {
}
