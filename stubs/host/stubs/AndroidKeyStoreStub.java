package stubs;

import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's Android key store, which Robolectric lacks: a JCA provider registered
 * as "AndroidKeyStore". Its KeyStore is held in memory; its RSA and EC KeyPairGenerators take a
 * KeyGenParameterSpec, make the pair (its RSA size or EC curve) and keep it under the spec's alias
 * with a self-signed certificate, as a device does. Keys are software keys, so BouncyCastle serves
 * the signature algorithms (PSS among them) that the device's store would.
 */
public final class AndroidKeyStoreStub extends Provider {
    public static final String NAME = "AndroidKeyStore";
    private static final Provider BC = new BouncyCastleProvider();

    private final Map<String, KeyStore.Entry> entries = new ConcurrentHashMap<>();

    private AndroidKeyStoreStub(boolean makesKeys) {
        super(NAME, "1.0", "In-memory stand-in for the Android key store");
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store(entries);
            }
        });
        if (!makesKeys) {
            return;
        }
        for (String algorithm : new String[] {"RSA", "EC"}) {
            putService(new Service(this, "KeyPairGenerator", algorithm, Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Generator(algorithm, entries);
                }
            });
        }
    }

    /** Registers an empty key store; without makesKeys it holds entries but can't make keys. */
    public static void install(boolean makesKeys) {
        Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreStub(makesKeys));
        if (Security.getProvider(BC.getName()) == null) {
            Security.addProvider(BC);
        }
    }

    static final class Generator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private final Map<String, KeyStore.Entry> entries;
        private KeyGenParameterSpec spec;

        Generator(String algorithm, Map<String, KeyStore.Entry> entries) {
            this.algorithm = algorithm;
            this.entries = entries;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("The key store takes a KeyGenParameterSpec");
        }

        /**
         * Takes only a KeyGenParameterSpec; the device's generator also takes the older
         * KeyPairGeneratorSpec.
         */
        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("The key store takes a KeyGenParameterSpec");
            }
            spec = (KeyGenParameterSpec) params;
        }

        /**
         * The spec's purposes, digests and paddings are not enforced, so the pair serves any
         * operation, whereas the device's store limits each key to what its spec allows. The
         * private key is a BouncyCastle software key whose encoding can be read; a device's
         * private key gives no encoding.
         */
        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, BC);
                if (spec.getAlgorithmParameterSpec() != null) {
                    generator.initialize(spec.getAlgorithmParameterSpec());
                } else {
                    generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : algorithm.equals("EC") ? 256 : 2048);
                }
                KeyPair pair = generator.generateKeyPair();
                Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                        spec.getCertificateSubject(), spec.getCertificateSerialNumber(), spec.getCertificateNotBefore(),
                        spec.getCertificateNotAfter(), spec.getCertificateSubject(), pair.getPublic())
                        .build(new JcaContentSignerBuilder(algorithm.equals("EC") ? "SHA256withECDSA" : "SHA256withRSA")
                                .build(pair.getPrivate())));
                entries.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {certificate}));
                return pair;
            } catch (Exception e) {
                throw new ProviderException("Key generation failed", e);
            }
        }
    }

    static final class Store extends KeyStoreSpi {
        private final Map<String, KeyStore.Entry> entries;

        Store(Map<String, KeyStore.Entry> entries) {
            this.entries = entries;
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            return entries.get(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry entry = entries.get(alias);
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getPrivateKey() : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.Entry entry = entries.get(alias);
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyStore.Entry entry = entries.get(alias);
            if (entry instanceof KeyStore.TrustedCertificateEntry) {
                return ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate();
            }
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Always null here; the device's store gives each entry's creation date.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The password is ignored; the device's store refuses a password on its entries.
            entries.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("Encoded keys are not imported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate certificate) {
            entries.put(alias, new KeyStore.TrustedCertificateEntry(certificate));
        }

        @Override
        public void engineDeleteEntry(String alias) {
            entries.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(entries.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return entries.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return entries.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return entries.get(alias) instanceof KeyStore.PrivateKeyEntry;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return entries.get(alias) instanceof KeyStore.TrustedCertificateEntry;
        }

        @Override
        public String engineGetCertificateAlias(Certificate certificate) {
            for (String alias : entries.keySet()) {
                if (certificate.equals(engineGetCertificate(alias))) {
                    return alias;
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The key store lives in memory");
        }

        /**
         * Ignores any stream; the device's store refuses a stream and loads only from null.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
