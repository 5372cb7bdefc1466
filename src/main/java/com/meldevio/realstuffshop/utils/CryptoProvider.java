/*
 * Registers a SHA1PRNG SecureRandom implementation under the provider name "Crypto". Sha1Prng
 * keeps a 20-byte SHA-1 state and a block counter, and every read on one instance shares both.
 * Seeding folds the seed bytes into the state. Reading hashes the state plus the counter into
 * 20-byte blocks until the buffer is full.
 */
package com.meldevio.realstuffshop.utils;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * 提供 SHA1PRNG：先 setSeed 时输出只由种子决定（AESUtils 由密码推出同一把密钥靠这一点）
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG seeded by the caller");
        // The class is given by its binary name, with "$" for the nested class, so the JCA can
        // create it reflectively through the public no-argument constructor.
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /**
     * state = SHA-1(state + seed)；每块输出 = SHA-1(state + 计数)。未设种子就取数时用系统随机数做种子
     */
    public static final class Sha1Prng extends SecureRandomSpi {
        private byte[] state;
        private long counter;

        public Sha1Prng() {
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            MessageDigest digest = sha1();
            // A later setSeed mixes into the existing state rather than replacing it: seeds A then
            // B give SHA-1(SHA-1(A) + B).
            if (state != null) {
                digest.update(state);
            }
            state = digest.digest(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            if (state == null) {
                engineSetSeed(new SecureRandom().generateSeed(20));
            }
            int offset = 0;
            while (offset < bytes.length) {
                MessageDigest digest = sha1();
                digest.update(state);
                // The counter is fed as 8 bytes, lowest byte first. Reseeding never resets it, so
                // output after setSeed also depends on how many blocks were read before.
                long c = counter++;
                for (int i = 0; i < 8; i++) {
                    digest.update((byte) (c >>> (8 * i)));
                }
                byte[] block = digest.digest();
                // The last block is cut short: 32 requested bytes take one full 20-byte block and
                // 12 bytes of a second one, which advances the counter by 2.
                int n = Math.min(block.length, bytes.length - offset);
                System.arraycopy(block, 0, bytes, offset, n);
                offset += n;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return new SecureRandom().generateSeed(numBytes);
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
