package com.tordero.shop.module.category.fragment.entities;

/**
 * Carries no data.
 */
public class CategoryEntity {
}
