package unnamed;

public final class Code93Encoder extends CharacterEncoder {

    @Override
    public int encodeChar(char c, StringBuilder sb) {
        char cc;
        if (c == ' ') {
            cc = 3;
        } else if (c >= '0' && c <= '9') {
            cc = (char) (c - 44);
        } else if (c >= 'a' && c <= 'z') {
            cc = (char) (c - 83);
        } else if (c < ' ') {
            sb.append((char) 0);
            sb.append(c);
            return 2;
        } else if (c <= '/') {
            sb.append((char) 1);
            cc = (char) (c - 33);
            sb.append(cc);
            return 2;
        } else if (c <= '@') {
            sb.append((char) 1);
            cc = (char) (c - 43);
            sb.append(cc);
            return 2;
        } else if (c >= '[' && c <= '_') {
            sb.append((char) 1);
            cc = (char) (c - 69);
            sb.append(cc);
            return 2;
        } else if (c == '`') {
            sb.append((char) 2);
            sb.append((char) 0);
            return 2;
        } else if (c <= 'Z') {
            sb.append((char) 2);
            cc = (char) (c - 64);
            sb.append(cc);
            return 2;
        } else if (c <= 127) {
            sb.append((char) 2);
            cc = (char) (c - 96);
            sb.append(cc);
            return 2;
        } else {
            // characters above 127 are shifted down and prefixed
            sb.append("\u0001\u001e");
            int len = 2;
            len += encodeChar((char) (c - 128), sb);
            return len;
        }
        sb.append(cc);
        return 1;
    }

    @Override
    public int getModeId() {
        return 2;
    }
}
