package com.galbeto.fauna.doduo.api.entity;

/**
 * 没有字段的空实体
 */
public class EmptyEntity {}
