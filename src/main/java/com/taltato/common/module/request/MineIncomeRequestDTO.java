/*
 * Adds nothing to BaseRequestDTO; it carries only the inherited fields under its own type.
 */
package com.taltato.common.module.request;

public class MineIncomeRequestDTO extends BaseRequestDTO {
}
