/*
 * Stand-in for the image-filter library's native part (see stubs/java/.../Filter.java): own code,
 * written from its callers. Each function changes ARGB pixels in place and keeps their alpha.
 */
#include <jni.h>

typedef void (*pixel_op)(float rgb[3], const float *args);

static int clamp(float value) {
    return value < 0 ? 0 : value > 255 ? 255 : (int) (value + 0.5f);
}

static void for_each_pixel(JNIEnv *env, jintArray pixels, pixel_op op, const float *args) {
    jsize count = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < count; i++) {
        unsigned int c = (unsigned int) p[i];
        float rgb[3] = {(c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF};
        op(rgb, args);
        p[i] = (jint) ((c & 0xFF000000u) | clamp(rgb[0]) << 16 | clamp(rgb[1]) << 8 | clamp(rgb[2]));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}

static void brightness(float rgb[3], const float *args) {
    for (int k = 0; k < 3; k++) rgb[k] += args[0];
}

static void contrast(float rgb[3], const float *args) {
    for (int k = 0; k < 3; k++) rgb[k] = (rgb[k] - 127.5f) * args[0] + 127.5f;
}

static void saturation(float rgb[3], const float *args) {
    float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
    for (int k = 0; k < 3; k++) rgb[k] = grey + (rgb[k] - grey) * args[0];
}

static void color_overlay(float rgb[3], const float *args) {
    for (int k = 0; k < 3; k++) rgb[k] += args[0] * args[k + 1];
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint value) {
    float args[] = {(float) value};
    for_each_pixel(env, pixels, brightness, args);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat value) {
    float args[] = {value};
    for_each_pixel(env, pixels, contrast, args);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat level) {
    float args[] = {level};
    for_each_pixel(env, pixels, saturation, args);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doColorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint depth, jfloat red, jfloat green, jfloat blue) {
    float args[] = {(float) depth, red, green, blue};
    for_each_pixel(env, pixels, color_overlay, args);
}
