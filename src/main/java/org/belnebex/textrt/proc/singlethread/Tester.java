/*
 * Prints a fixed greeting; its body throws none of the declared checked exceptions.
 */
package org.belnebex.textrt.proc.singlethread;

import java.io.IOException;

import org.belnebex.exception.ProcessException;

class Tester {
    public static void main(String[] args) throws NumberFormatException, IOException, ProcessException {
        System.out.println("Hello, world");
    }
}
