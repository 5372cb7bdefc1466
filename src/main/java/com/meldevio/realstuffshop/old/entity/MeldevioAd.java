package com.meldevio.realstuffshop.old.entity;

/**
 * 旧接口 mobile/ad/list.do 返回数组的元素类型（HomeModel 只传入类型，不读字段）
 */
public class MeldevioAd {
}
