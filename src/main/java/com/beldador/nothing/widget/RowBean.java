/*
 * Holds three integer fields, row, num and lengthX, each starting at zero.
 */
package com.beldador.nothing.widget;

class RowBean {
    int row = 0;
    int num = 0;
    int lengthX = 0;
}
