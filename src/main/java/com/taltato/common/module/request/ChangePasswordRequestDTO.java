package com.taltato.common.module.request;

/**
 * Changes the password. Adds no fields to its superclass.
 */
public class ChangePasswordRequestDTO extends BaseRequestDTO {
}
