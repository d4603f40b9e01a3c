package com.brirolor.protocol.util;

/**
 * 字节转换（小端），同 com.dalvenix.phone.u9.uhome.util.ByteConvert
 */
public class ByteConvert extends com.dalvenix.phone.u9.uhome.util.ByteConvert {
}
