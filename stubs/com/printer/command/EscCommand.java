/*
 * Stand-in for the Gprinter SDK's command classes (no registry serves the vendor jar): the
 * on/off switch LabelCommand takes.
 */
package com.printer.command;

public class EscCommand {
    public enum ENABLE {
        OFF, ON
    }
}
