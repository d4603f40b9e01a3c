/*
 * Builds a 20-byte packet header from five 4-byte fields: id, size, type, IPv4 address and port,
 * in that order. The constructor fills size, type and port through DataConvert and leaves id and
 * ip as zero bytes. The setters replace one field each, and getPacketHeadTransmit joins the
 * current fields; plain copies of address and port back the getters.
 */
package com.brirolor.intercom.net;

import com.brirolor.intercom.net.util.DataConvert;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Random;

public class UDPPacketHeadTransmit implements Serializable{

    private static final long serialVersionUID = 1L;
    private byte[] id;
    private byte[] size;
    private byte[] type;
    private byte[] ip;
    private byte[] port;
    /**
     * Value written into the size field, not the length of the 20-byte header itself.
     */
    private final int intSize = 560;
    private String tempIp;
    private int tempPort;

    public UDPPacketHeadTransmit() {
        this.id = new byte[4];
        this.size = DataConvert.intToByteArray(intSize);
        this.type = DataConvert.intToByteArray(526);
        this.ip = new byte[4];
        this.port = DataConvert.intToByteArray(8800);
        tempIp = "";
        // tempPort stays 0 until setPort runs, so getPort returns 0 while the header already
        // carries 8800.
        tempPort = 0;
    }
    public void setId() {
        this.id = getPacketID() ;
    }

    public void setType() {
        // Replaces the constructor's type value 526 with 525; nothing here sets 526 again.
        this.type = DataConvert.intToByteArray(525);
    }

    public void setPort(int intPort) {
        tempPort = intPort;
        this.port = DataConvert.intToByteArray(intPort);
    }
    public void setIp(String TempIp) {
        tempIp = TempIp;
        String[] sip = TempIp.split("\\.");
        for(int i = 0;i<4;i++) {
            // Needs at least four dot-separated decimal parts, or the loop throws; parts past the
            // fourth are ignored. The cast keeps the low eight bits, so 192 becomes byte -64 with
            // the same bits. tempIp is stored before parsing, so a failed parse still leaves it
            // changed.
            int itemp = Integer.valueOf(sip[i]).intValue();
            ip[i]=(byte)itemp;
        }
    }
    public String getIp() {
        return tempIp;
    }
    public int getPort() {
        return tempPort;
    }
    public byte[] getPacketHeadTransmit() {
        // Each field array must hold at least four bytes or arraycopy throws; id lands at offset 0
        // and port at 16.
        byte[] result=new byte[4*5];
        System.arraycopy(id, 0, result, 0, 4);
        System.arraycopy(size, 0, result, 4, 4);
        System.arraycopy(type, 0, result, 8, 4);
        System.arraycopy(ip, 0, result, 12, 4);
        System.arraycopy(port, 0, result, 16, 4);

        return result;
    }
    private byte[] getPacketID() {
        Random ran = new Random();
        int temp  = ran.nextInt();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // DataOutputStream writes the int as four big-endian bytes, giving a random 4-byte id
            // from a fresh Random each call.
            dos.writeInt(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }
}
