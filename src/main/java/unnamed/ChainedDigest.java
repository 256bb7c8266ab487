/*
 * Digests input by chaining transforms: each round hashes the input plus every state block
 * appended so far, folds the result into one shared state and appends the updated state.
 */
package unnamed;

import java.util.Arrays;

public class ChainedDigest {
    public DigestTransform[] transforms = {new com.baidu.cesium.a.a_2(8, 0), new SimpleTransform(0, 1), new SimpleTransform(1, 1), new com.baidu.cesium.a.a_2(7, 1)};

    public byte[] hash(byte[] input) {
        DigestState digestState = new DigestState();
        byte[] buffer = ByteArrays.resize(input, input.length + ((this.transforms.length + 1) * DigestState.LENGTH));
        ByteArrays.copyInto(buffer, digestState.getBytes(), input.length);
        for (int i = 0; i < this.transforms.length; i++) {
            DigestTransform digestTransform = this.transforms[i];
            // Round i covers the input plus i+1 blocks; with four transforms the last copy fills
            // block five, hence the transforms.length + 1 sizing.
            int length = input.length + ((i + 1) * DigestState.LENGTH);
            digestState.update(digestTransform.compute(buffer, 0, length), digestTransform.getKind(), digestTransform.getOffset(), digestTransform.getFlag());
            ByteArrays.copyInto(buffer, digestState.getBytes(), length);
        }
        return Arrays.copyOf(digestState.getBytes(), DigestState.LENGTH);
    }
}
