/*
 * The commands that Keypad hands with each press to its Listener.
 */
package keypad

/**
 * What a key of the keypad asks the calculator to do; NUMBER and OPERATION come with the key's
 * character.
 */
enum class KeypadCommand {
    NUMBER,
    OPERATION,
    RESET,
    DELETE,
    EVALUATE
}
