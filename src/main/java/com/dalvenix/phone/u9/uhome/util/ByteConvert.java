/*
 * Static helpers that pack numbers into byte arrays with index 0 as the lowest byte, and read them
 * back the same way. Floating values travel as their raw IEEE 754 bit patterns, so the bytes
 * round-trip exactly. getInt and getLong return 0 when too few bytes remain, while the other
 * readers throw on a short array.
 */
package com.dalvenix.phone.u9.uhome.util;

/**byte,short,int,long,float,double,等相互转化的类*/
public class ByteConvert
{
	/*将8个字节的字节数组转换为Double数据*/
	public static double arryToDouble(byte[] Array,int Pos)
	{
		long accum = 0;
		// Each byte is masked with 0xFF before widening so a negative byte cannot sign-extend into
		// higher bits; bytes 00 00 00 00 00 00 F0 3F from Pos give 1.0.
		accum=Array[Pos+0] & 0xFF;
		accum|=(long)(Array[Pos+1] & 0xFF) << 8;
		accum|=(long)(Array[Pos+2] & 0xFF) << 16;
		accum|=(long)(Array[Pos+3] & 0xFF) << 24;
		accum|=(long)(Array[Pos+4] & 0xFF) << 32;
		accum|=(long)(Array[Pos+5] & 0xFF) << 40;
		accum|=(long)(Array[Pos+6] & 0xFF) << 48;
		accum|=(long)(Array[Pos+7] & 0xFF) << 56;
		return Double.longBitsToDouble(accum);
	}
	
	/*将Double数据转换为8个字节的字节数组*/
	public static byte[] doubleToArray(double Value)
	{
		long accum = Double.doubleToRawLongBits(Value);
		byte[] byteRet = {
				(byte)((accum) & 0xFF),
				(byte)((accum >> 8) & 0xFF),
				(byte)((accum >> 16) & 0xFF),
				(byte)((accum >> 24) & 0xFF),
				(byte)((accum >> 32) & 0xFF),
				(byte)((accum >> 40) & 0xFF),
				(byte)((accum >> 48) & 0xFF),
				(byte)((accum >> 56) & 0xFF)
		};
		return byteRet;
	}
	
	/*将4个字节（低位在前）转换为单精度浮点数*/
	public static float arryToFloat(byte[] Array,int Pos)
	{   
		long accum = 0;
		accum=Array[Pos+0] & 0xFF;
		accum|=(long)(Array[Pos+1] & 0xFF) << 8;
		accum|=(long)(Array[Pos+2] & 0xFF) << 16;
		accum|=(long)(Array[Pos+3] & 0xFF) << 24;
		return Float.intBitsToFloat((int)accum);
	}

	/*将单精度浮点数转换为4个字节*/
	public static byte[] floatToArray(float Value)
	{
		int accum = Float.floatToRawIntBits(Value);
		byte[] byteRet = {
			(byte)((accum) & 0xFF),
			(byte)((accum >> 8) & 0xFF),
			(byte)((accum >> 16) & 0xFF),
			(byte)((accum >> 24) & 0xFF)
		};
		return byteRet;
		
	}

	//int到byte[] 低位在前
	public static byte[] intTobyte(int n){
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}
	
	//int到byte[] 低位在前
	public static byte[] intToByteArray(int value) {
		byte[] b = new byte[4]; 
		for (int i = 0; i < 4; i++) { 
 			// Offset runs 24, 16, 8, 0 while the index runs 3 down to 0, so b[3] gets the top byte
 			// and the result matches intTobyte.
 			int offset = (b.length - 1 - i) * 8; 
			b[3-i] = (byte) ((value >>> offset) & 0xFF); 
		}
		return b; 
	}
	
	 //long类型转成byte数组 
    public static byte[] longToByte(long value) {
        byte[] data = new byte[8];
        for (int i = 0; i < data.length; i++) {
            // The byte cast keeps only the low 8 bits of each shifted value, so data[0] is the
            // lowest byte.
            data[i] = (byte)(value >> (i * 8));
        }
        return data;
    }
    
	//short到byte[] 低位在前
	public static byte[] shortToByte(short n){
		byte[] b = new byte[2];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		return b;
	}
	
	//float到byte[] 低位在前
	public byte[] floatToByte(float f) {
		// Unlike the other converters this is an instance method, so it needs a ByteConvert
		// object.
		return intTobyte(Float.floatToRawIntBits(f));
	}
	
	 // byte 数组与 int 的相互转换
    public static final int getInt(byte[] n) {

        return getInt(n, 0);
    }

    public static final int getInt(byte[] b, int offset) {
        int n = 0;
        int len = b.length;
        // Fewer than four bytes from offset yields 0 rather than an exception; otherwise {0x01,
        // 0x02, 0, 0} reads as 0x0201 = 513.
        if (len >= offset + 4) {
            for (int i = 0; i < 4; i++) {
                n |= (b[offset + i] & 255) << (i * 8);
            }

        }
        return n;
    }

    //byte 数组与 long 的相互转换
    public static final long getLong(byte[] b, int offset) {
        long n = 0;
        int len = b.length;
        if (len >= offset+ 8) {
            for (int i = 0; i < 8; i++) {
                n |= (long) (b[offset+ i] & 0xff) << (i * 8);
            }
            return n;
        }
        return n;
    }

    //byte 数组与 short的相互转换 
     public static final short getShort(byte[] bs) {
        return getShort(bs, 0);
    }

    public static final short getShort(byte[] bs, int offset) {
        return getShort(bs[offset], bs[offset + 1]);
    }

    public static final short getShort(byte a, byte b) {
        // a is the low byte and b the high one; a is masked so its sign bit cannot spill, and the
        // short cast drops b's sign extension, so a=0xFF, b=0x01 gives 511.
        return (short) (b << 8 | a & 0xff);
    }

	
}
