/*
 * Empty base class that the response DTOs extend; it declares no members.
 */
package com.beldador.nothing.module.dto.response;

public class ResponseBaseDTO {

}
