package com.zennora.data.open;

public class OdMdaRequestV2 {
}
