/*
 * A stateless singleton PairConsumer that ignores its second argument and throws whatever
 * Failures.asThrowable returns for the first. Loading the class registers a type binding.
 */
package unnamed;

public final class ThrowingBiConsumer implements PairConsumer {
    public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

    static {
        Class<RegisteredType> type = RegisteredType.class;
        RegistrationMode mode = RegistrationMode.DEFAULT;
        TypeRegistry.register(TypeRegistry.bind(type, new TypeBinding(1, mode)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Failures.asThrowable(obj);
    }
}
