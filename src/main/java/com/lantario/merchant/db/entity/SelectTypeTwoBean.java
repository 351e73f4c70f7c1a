package com.lantario.merchant.db.entity;

/**
 * 商品二级分类（type_second），与一级分类同样的结构
 */
public class SelectTypeTwoBean extends SelectTypeBean {
}
