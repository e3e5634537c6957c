package cn.vallador.bon.utils;

/**
 * AES 加解密；IeltsInfoListeningActivity 只声明了这个类型的字段，没有调用它的方法
 */
public class AES {
}
