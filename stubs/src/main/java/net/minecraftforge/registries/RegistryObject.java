// Stand-in for the host (Forge): an entry a mod registers, there once its register is registered.
package net.minecraftforge.registries;

import java.util.NoSuchElementException;

public class RegistryObject<T> {
    final String name;
    T value;

    RegistryObject(String name) { this.name = name; }

    public T get() {
        if (value == null) throw new NoSuchElementException("registry object not present: " + name);
        return value;
    }
}
