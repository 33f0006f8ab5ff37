/*
 * Empty base class that many of the response types here extend.
 */
package com.beldador.nothing.module.model.dto.response;

public class ResponseBaseDTO {
}
