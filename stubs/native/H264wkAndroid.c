/*
 * Stands in for libH264wkAndroid, the native H.264 codec library behind com.brirolor.media.H264Codec.
 * No real H.264 here: the byte-order calls are the real ones (htons/htonl/ntohs/ntohl); the
 * "encoder" turns each NV21 picture into one Annex-B NAL unit (start code, an IDR or P header
 * byte, then a thinned copy of the luma plane), the "decoder" turns a NAL unit into a grey RGB565
 * picture whose shade follows the payload. Handles are heap pointers passed as jlong.
 * Built by the test build into a shared library on java.library.path (see stubs/README).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <arpa/inet.h>

#define NAL_PAYLOAD 1000

typedef struct {
    int width;
    int height;
    int bitrate;
    long frames;
} codec_t;

static codec_t *new_codec(int w, int h, int bitrate) {
    codec_t *c = (codec_t *) calloc(1, sizeof(codec_t));
    if (c) { c->width = w; c->height = h; c->bitrate = bitrate; }
    return c;
}

JNIEXPORT jshort JNICALL Java_com_brirolor_media_H264Codec_htons(JNIEnv *env, jclass cls, jshort i) {
    return (jshort) htons((uint16_t) i);
}
JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_htonl(JNIEnv *env, jclass cls, jint i) {
    return (jint) htonl((uint32_t) i);
}
JNIEXPORT jshort JNICALL Java_com_brirolor_media_H264Codec_ntohs(JNIEnv *env, jclass cls, jshort i) {
    return (jshort) ntohs((uint16_t) i);
}
JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_ntohl(JNIEnv *env, jclass cls, jint i) {
    return (jint) ntohl((uint32_t) i);
}

JNIEXPORT jlong JNICALL Java_com_brirolor_media_H264Codec_InitDecoder(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) new_codec(640, 480, 0);
}

/* Returns the bytes written to out (RGB565, width*height*2 at most), 0 for no picture, -1 on error. */
JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_DecoderNal(JNIEnv *env, jclass cls, jlong h,
        jbyteArray in, jint insize, jbyteArray out) {
    codec_t *c = (codec_t *) (intptr_t) h;
    if (!c || !in || !out || insize <= 5) return -1;
    jsize outLen = (*env)->GetArrayLength(env, out);
    jsize need = c->width * c->height * 2;
    if (outLen < need) need = outLen & ~1;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    long sum = 0;
    for (int i = 5; i < insize; i++) sum += (unsigned char) src[i];
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    int g = (int) (sum / (insize - 5)) >> 3;
    unsigned short px = (unsigned short) ((g << 11) | (g << 6) | g);
    jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
    for (int i = 0; i < need; i += 2) { dst[i] = (jbyte) (px & 0xff); dst[i + 1] = (jbyte) (px >> 8); }
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    c->frames++;
    return need;
}

JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_GetH264Width(JNIEnv *env, jclass cls, jlong h) {
    codec_t *c = (codec_t *) (intptr_t) h;
    return c ? c->width : 0;
}
JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_GetH264Height(JNIEnv *env, jclass cls, jlong h) {
    codec_t *c = (codec_t *) (intptr_t) h;
    return c ? c->height : 0;
}
JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_UninitDecoder(JNIEnv *env, jclass cls, jlong h) {
    free((void *) (intptr_t) h);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_brirolor_media_H264Codec_CompressBegin(JNIEnv *env, jclass cls, jint vbitRate, jint width) {
    return (jlong) (intptr_t) new_codec(width, 0, vbitRate);
}

/* timestamp 1 asks for a key frame. Returns the NAL length written to out, or -1. */
JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_CompressBuffer(JNIEnv *env, jclass cls, jlong h,
        jint timestamp, jbyteArray in, jint insize, jbyteArray out) {
    codec_t *c = (codec_t *) (intptr_t) h;
    if (!c || !in || !out || insize <= 0) return -1;
    jsize outLen = (*env)->GetArrayLength(env, out);
    int payload = NAL_PAYLOAD;
    if (payload > insize) payload = insize;
    if (outLen < payload + 5) return -1;
    int step = insize / payload;
    if (step < 1) step = 1;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
    dst[0] = 0; dst[1] = 0; dst[2] = 0; dst[3] = 1;
    dst[4] = (jbyte) ((timestamp == 1 || c->frames == 0) ? 0x65 : 0x41);
    for (int i = 0; i < payload; i++) dst[5 + i] = src[i * step];
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    c->frames++;
    return payload + 5;
}

JNIEXPORT jint JNICALL Java_com_brirolor_media_H264Codec_CompressEnd(JNIEnv *env, jclass cls, jlong h) {
    free((void *) (intptr_t) h);
    return 0;
}
