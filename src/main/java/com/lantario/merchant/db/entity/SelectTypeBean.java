package com.lantario.merchant.db.entity;

/**
 * 商品一级分类（type_select），与分类标签同样的结构
 */
public class SelectTypeBean extends GoodsTypeNetBean {
}
