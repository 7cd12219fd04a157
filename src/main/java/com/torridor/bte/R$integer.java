package com.torridor.bte;

/**
 * Constants here use type byte 0x09, separate from the id type.
 */
public final class R$integer
{
    /**
     * 2131296256 = 0x7F090000, which is entry 0 of that type.
     */
    public static final int abc_max_action_buttons = 2131296256;

    public R$integer()
    {
    }
}
