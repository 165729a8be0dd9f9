package com.dorraro.tuxiaoliu.print;

/**
 * Command language of the connected printer; the label printer speaks TSC.
 */
public enum PrinterCommand {
    TSC
}
